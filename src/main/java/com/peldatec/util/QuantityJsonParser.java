/*
 * Binds the shared decimal codec to Quantity. The serializer reads getValue, and the deserializer
 * builds a new Quantity from the parsed BigDecimal.
 */
package com.peldatec.util;

public final class QuantityJsonParser {

    private QuantityJsonParser() {
    }

    public static class QuantitySerializer extends DecimalJsonCodec.Serializer<Quantity> {
        public QuantitySerializer() {
            super(Quantity.class, Quantity::getValue);
        }
    }

    public static class QuantityDeSerializer extends DecimalJsonCodec.Deserializer<Quantity> {
        public QuantityDeSerializer() {
            super(Quantity.class, Quantity::new);
        }
    }
}
