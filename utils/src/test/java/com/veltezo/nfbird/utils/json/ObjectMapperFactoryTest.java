/*
 * Exercises the shared mapper end to end. A CountList is written as an object with count and rows.
 * It reads back from that object form, skipping unknown fields, or from a bare JSON array. The two
 * per-field date deserializers parse their formats, and a malformed date fails. TypeUtils turns
 * the reflected generic field types into JavaTypes so the element type Item is known when reading.
 */
package com.veltezo.nfbird.utils.json;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.veltezo.nfbird.utils.data.CountArrayList;
import com.veltezo.nfbird.utils.data.CountList;
import com.veltezo.nfbird.utils.json.deser.DateDeserializer;
import com.veltezo.nfbird.utils.json.deser.DateTimeDeserializer;

public class ObjectMapperFactoryTest {

	public static class Item {
		public String name;
		@JsonDeserialize(using = DateDeserializer.class)
		public Date day;
		@JsonDeserialize(using = DateTimeDeserializer.class)
		public Date time;
	}

	/**
	 * These public fields are read only through reflection, for their generic types, and are never
	 * assigned.
	 */
	public CountList<Item> page;
	public Map<String, List<Item>> groups;

	@Test
	public void countListBothWaysAndDates() throws Exception {
		ObjectMapper mapper = ObjectMapperFactory.getDefaultObjectMapper();
		Item a = new Item();
		a.name = "a";
		Item b = new Item();
		b.name = "b";
		String json = mapper.writeValueAsString(new CountArrayList<Item>(Arrays.asList(a, b), 42));
		// count is written before rows, and unset dates appear as explicit nulls.
		assertEquals("{\"count\":42,\"rows\":[{\"name\":\"a\",\"day\":null,\"time\":null},"
				+ "{\"name\":\"b\",\"day\":null,\"time\":null}]}", json);

		JavaType pageType = TypeUtils.getReferenceType(getClass().getField("page").getGenericType(), mapper.getTypeFactory());
		CountList<Item> back = mapper.readValue(json, pageType);
		assertEquals(42, back.count());
		assertEquals("b", back.get(1).name);
		// The extra field, with its nested object and array, is skipped. count comes from the
		// JSON, 3, not from the single row.
		back = mapper.readValue("{\"extra\":{\"a\":[1]},\"count\":3,\"rows\":[{\"name\":\"c\"}]}", pageType);
		assertEquals(3, back.count());
		assertEquals("c", back.get(0).name);

		CountList<Item> plain = mapper.readValue(
				"[{\"name\":\"x\",\"day\":\"2024-02-29\",\"time\":\"2024-02-29 13:45:10\"}]", pageType);
		// For a bare array, count equals the number of elements, here 1.
		assertEquals(1, plain.count());
		Item x = plain.get(0);
		// Reformatting with the expected patterns must give back the input text, leap day
		// included.
		assertEquals("2024-02-29", new SimpleDateFormat("yyyy-MM-dd").format(x.day));
		assertEquals("2024-02-29 13:45:10", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(x.time));

		JavaType groupsType = TypeUtils.getReferenceType(getClass().getField("groups").getGenericType(), mapper.getTypeFactory());
		// A plain List inside a Map is not a CountList, so it goes through Jackson's normal
		// collection path.
		Map<String, List<Item>> groups = mapper.readValue("{\"g\":[{\"name\":\"y\"}]}", groupsType);
		assertEquals("y", groups.get("g").get(0).name);
	}

	@Test(expected = com.fasterxml.jackson.databind.JsonMappingException.class)
	public void badDateFails() throws Exception {
		// The dotted form does not parse with DateDeserializer's format, so reading fails with a
		// JsonMappingException.
		ObjectMapperFactory.getDefaultObjectMapper().readValue("{\"day\":\"29.02.2024\"}", Item.class);
	}
}
