/*
 * Wraps one private SharedPreferences file. Primitives are stored directly, and any other object
 * is stored as a Gson JSON string in the same key space. Each save writes synchronously through
 * commit, so the value is on disk when the call returns. getObject and getStringList read the JSON
 * back and treat a missing or empty string as absent.
 */
package net.ralrivel.project.wisdom.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 偏好设置，对象和列表以Gson的JSON字符串保存
 */
public class PreferenceService {

    private static final String PREFERENCE_NAME = "wisdom_preference";

    private SharedPreferences mPreferences;

    private Gson mGson = new Gson();

    public PreferenceService(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    public void save(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public void save(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    /**
     * 保存对象（转成JSON字符串）
     */
    public void save(String key, Object value) {
        // A String argument binds to save(String,String) at compile time, so only other static
        // types reach this overload; a String whose static type is Object would be stored as a
        // quoted JSON string.
        mPreferences.edit().putString(key, mGson.toJson(value)).commit();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    /**
     * 获取对象，没有保存或保存的是空字符串时返回null
     */
    public <T> T getObject(String key, Class<T> cls) {
        String json = mPreferences.getString(key, "");
        if (json == null || json.length() == 0) {
            return null;
        }
        // Malformed JSON makes Gson throw here rather than return null.
        return mGson.fromJson(json, cls);
    }

    /**
     * 获取字符串列表，没有保存时返回defValue
     */
    public List<String> getStringList(String key, List<String> defValue) {
        String json = mPreferences.getString(key, "");
        if (json == null || json.length() == 0) {
            return defValue;
        }
        List<String> list = mGson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        // A stored JSON literal null parses to null, which also falls back to defValue.
        return list == null ? defValue : list;
    }
}
