/*
 * Binds the shared decimal codec to Money. The serializer reads getValue, and the deserializer
 * builds a new Money from the parsed BigDecimal.
 */
package com.peldatec.util;

public final class MoneyJsonParser {

    private MoneyJsonParser() {
    }

    public static class MoneySerializer extends DecimalJsonCodec.Serializer<Money> {
        public MoneySerializer() {
            super(Money.class, Money::getValue);
        }
    }

    public static class MoneyDeserializer extends DecimalJsonCodec.Deserializer<Money> {
        public MoneyDeserializer() {
            super(Money.class, Money::new);
        }
    }
}
