/*
 * Wraps one shared Gson instance for converting between JSON and objects, lists and JsonArrays.
 * The instance writes the protocol's Int64 and unsigned integer wrappers as plain JSON numbers and
 * leaves HTML characters unescaped. The other methods are thin entry points that hand strings or
 * JsonElements to it.
 */
package com.template.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import com.yy.mobile.yyprotocol.core.Int64;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.Uint8;

import framework.base.util.log.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonParser {
	/**
	 * The registered adapters only serialize, so reading those wrapper types falls back to Gson's
	 * default handling.
	 */
	public static Gson gson = new GsonBuilder()
			.registerTypeAdapter(Int64.class, new NumberTypeAdapter())
			.registerTypeAdapter(Uint8.class, new NumberTypeAdapter())
			.registerTypeAdapter(Uint16.class, new NumberTypeAdapter())
			.registerTypeAdapter(Uint32.class, new NumberTypeAdapter())
			.registerTypeAdapter(Uint64.class, new NumberTypeAdapter())
			.disableHtmlEscaping()
			.create();

	/**
	 * Each element is converted through parseElement; an empty array gives an empty list.
	 */
	public static <T> List<T> parseArray(JsonArray array, Class<T> clazz)
			throws Exception {
		List<T> list = new ArrayList<T>();
		for (JsonElement element : array) {
			list.add(parseElement(element, clazz));
		}
		return list;
	}
	
	public static <T> List<T> toList(JsonArray array, Class<T> clazz) throws Exception {
		return parseArray(array, clazz);
	}

	public static <T> List<T> parseJsonList(String json, Class<T> clazz) throws Exception {
		return parseList(json, clazz);
	}

	public static String toJson(Object object) {
		return toJsonString(object);
	}

	/**
	 * A null or empty string gives an empty list, while any non-array JSON makes getAsJsonArray
	 * throw.
	 */
	public static <T> List<T> parseList(String json, Class<T> clazz) throws  Exception {
		List<T> list = new ArrayList<T>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		JsonArray asJsonArray = new com.google.gson.JsonParser().parse(json).getAsJsonArray();
		for (JsonElement jsonElement : asJsonArray) {
			list.add(gson.fromJson(jsonElement, clazz));
		}
		return list;
	}

	public static <T> T parseElement(JsonElement ele, Class<T> clazz) {
		return gson.fromJson(ele, clazz);
	}

	public static <T> T parseObject(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/**
	 * Unlike the parse methods, any Throwable during serialization is logged and replaced by "{}".
	 */
	public static String toJsonString(Object object) {
		try {
			return gson.toJson(object);
		} catch (Throwable e) {
			Logger.error("JsonParser", "dev_user", e);
			return "{}";
		}
	}

	/**
	 * The private constructor limits creation to JsonParser. Each wrapper value is emitted as a
	 * JSON number through JsonPrimitive.
	 */
	public static class NumberTypeAdapter implements JsonSerializer<Number> {
		private NumberTypeAdapter() {}

		@Override
		public JsonElement serialize(Number src, Type typeOfSrc, JsonSerializationContext context) {
			return new JsonPrimitive(src);
		}
	}
}
