/*
 * Binds the shared decimal codec to Percent. The serializer reads getValue, and the deserializer
 * builds a new Percent from the parsed BigDecimal.
 */
package com.peldatec.util;

public final class PercentJsonParser {

    private PercentJsonParser() {
    }

    public static class PercentSerializer extends DecimalJsonCodec.Serializer<Percent> {
        public PercentSerializer() {
            super(Percent.class, Percent::getValue);
        }
    }

    public static class PercentDeserializer extends DecimalJsonCodec.Deserializer<Percent> {
        public PercentDeserializer() {
            super(Percent.class, Percent::new);
        }
    }
}
