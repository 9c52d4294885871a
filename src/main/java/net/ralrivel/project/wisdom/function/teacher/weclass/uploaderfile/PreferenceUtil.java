/*
 * Keeps app settings in one private SharedPreferences store held in a static field shared by the
 * whole process. init must run first with a Context; every other method then reads or writes
 * through that field. Each setter opens an editor, changes one key and commits it before
 * returning.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.uploaderfile;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PreferenceUtil {
    /**
     * Set only by init. Every other method dereferences it, so calling any of them before init
     * throws a NullPointerException.
     */
    private static SharedPreferences preferences;
    public static String ISUSEMOBILENET = "isUseMobileNet";
    public static String HASUPLOADERPROMTNET = "hasuploaderpromtnet";

    /**
     * 获取SharedPreferences
     *
     * @param context
     */
    public static void init(Context context) {
        // MODE_PRIVATE limits the file to this app. The fixed file name means repeated init calls
        // reopen the same store.
        preferences = context.getSharedPreferences("com.ralrivel.lolteacher", Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // commit writes to disk synchronously on the calling thread. Its boolean result is not
        // used by this method.
        editor.commit();
    }
    public static void putFloat(String key, float value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    public static int getInt(String key, int defaultValue) {

        // Returns defaultValue when the key is absent. A key stored with another type makes getInt
        // throw ClassCastException.
        return preferences.getInt(key, defaultValue);
    }
    public static float getFloat(String key, float defaultValue) {

        return preferences.getFloat(key, defaultValue);
    }
    /**
     * 默认获取字符类型
     * @param key
     */

    public static String getString(String key, String defaultValue) {
        if (preferences == null) {
            Log.i("PreferenceUtil", "preferences是空的");
        }
        // A missing key yields defaultValue, which may itself be null.
        return preferences.getString(key, defaultValue);
    }

    /**
     * 清除保存的数据
     *
     * @param key
     */

    public static void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        // Removing a key that is not stored changes nothing, but the commit still runs.
        editor.commit();
    }
    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public static boolean getBoolean(String key)
    {
        if(preferences==null)
        {
            Log.i("PreferenceUtil","preferences是空的");
        }
        // An absent key reads as false, because there is no default parameter.
        return preferences.getBoolean(key,false);
    }
}
