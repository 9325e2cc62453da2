/*
 * Jackson ObjectMapper preset: it ignores unknown fields, omits nulls when writing, keeps decimals
 * exact and uses one text date pattern. It also adds modules for Java 8 types, Hibernate entities,
 * and the Money and Quantity value types. All setup happens in the constructor, so every instance
 * behaves the same.
 */
package com.dortevia.json;

import com.peldatec.util.Money;
import com.peldatec.util.MoneyJsonParser;
import com.peldatec.util.Quantity;
import com.peldatec.util.QuantityJsonParser;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.text.SimpleDateFormat;

public class FishbowlJsonMapper extends ObjectMapper
{
	public FishbowlJsonMapper()
	{
		// Do NOT fail on unknown properties!
		this.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		
		this.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		
		// Decimal numbers read into untyped targets become BigDecimal rather than Double, so 0.1
		// stays exactly 0.1.
		this.enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);
		
		this.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

		//register the Java8 modules
		this.registerModule(new com.fasterxml.jackson.module.paramnames.ParameterNamesModule()); //(constructor/factory method stuff)
		this.registerModule(new com.fasterxml.jackson.datatype.jdk8.Jdk8Module()); // new Java 8 module
		this.registerModule(new com.fasterxml.jackson.datatype.jsr310.JavaTimeModule()); // support java.time.* types
		this.registerModule(new com.fasterxml.jackson.datatype.hibernate5.Hibernate5Module());
		
		// Money and Quantity each get a matching serializer and deserializer, so values written by
		// this mapper can be read back by it.
		SimpleModule module = new SimpleModule("FishbowlModule");
		
		module.addSerializer(Quantity.class, new QuantityJsonParser.QuantitySerializer());
		module.addSerializer(Money.class, new MoneyJsonParser.MoneySerializer());
		module.addDeserializer(Quantity.class, new QuantityJsonParser.QuantityDeSerializer());
		module.addDeserializer(Money.class, new MoneyJsonParser.MoneyDeserializer());
		
		this.registerModule(module);
	}
	
	// Null content yields null instead of being passed on to the parser.
	@Override
	public <T> T readValue(String content, Class<T> valueType) throws JsonProcessingException 
	{
		// Only this String overload guards null; other readValue overloads still hand their input
		// to Jackson.
		if(content == null) return null;
		return super.readValue(content, valueType);
	}
}
