/*
 * Provides a generic Jackson serializer and deserializer for types that wrap a single BigDecimal.
 * Each subclass passes its class and a getter or constructor reference, and the codec moves the
 * number between the wrapper and JSON. Writing uses writeNumber on the BigDecimal and reading uses
 * the parser's getDecimalValue. Digits such as 12345678901234.123456789, and the scale of 0.10,
 * therefore survive the round trip, as the tests check.
 */
package com.peldatec.util;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.function.Function;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

/**
 * Shared JSON codec of the values that hold one BigDecimal: written as a JSON number and read
 * back without rounding.
 */
final class DecimalJsonCodec {

    private DecimalJsonCodec() {
    }

    static class Serializer<T> extends StdSerializer<T> {
        /**
         * Marked transient because StdSerializer is Serializable and a plain method reference is
         * not.
         */
        private final transient Function<T, BigDecimal> getter;

        Serializer(Class<T> type, Function<T, BigDecimal> getter) {
            super(type);
            this.getter = getter;
        }

        @Override
        public void serialize(T value, JsonGenerator generator, SerializerProvider provider) throws IOException {
            generator.writeNumber(getter.apply(value));
        }
    }

    static class Deserializer<T> extends StdDeserializer<T> {
        /**
         * Marked transient for the same reason as the serializer's getter.
         */
        private final transient Function<BigDecimal, T> maker;

        Deserializer(Class<T> type, Function<BigDecimal, T> maker) {
            super(type);
            this.maker = maker;
        }

        @Override
        public T deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            return maker.apply(parser.getDecimalValue());
        }
    }
}
