package net.ralrivel.project.corelib.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * JSON与对象互转，日期按 yyyy-MM-dd HH:mm:ss 读写
 */
public class GsonUtils {

	/**
	 * One shared Gson instance serves every call, and it reads and writes dates with the corelib
	 * DateUtils seconds pattern.
	 */
	private static final Gson gson = new GsonBuilder()
			.setDateFormat(DateUtils.YMDHMS_24HOUR_DATE_FORMAT).create();

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/**
	 * A TypeToken keeps generic types, such as typed lists, that a Class cannot express.
	 */
	public static <T> T fromJson(String json, TypeToken<T> typeToken) {
		return gson.fromJson(json, typeToken.getType());
	}

}
