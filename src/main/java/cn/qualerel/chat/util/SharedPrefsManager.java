/*
 * Gives typed access to the private "chat_info" preferences file, the same file ChatManager writes
 * its token to. init must run once before getInstance, which otherwise throws
 * IllegalStateException; later init calls keep the first context. Every write uses commit, so it
 * blocks until stored, and its success result is discarded.
 */
package cn.qualerel.chat.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPrefsManager {
    private static final String PREFS_NAME = "chat_info"; //SharedPreference文件名
    private static SharedPrefsManager instance;
    private final SharedPreferences prefs;

    private SharedPrefsManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 初始化工具类
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SharedPrefsManager(context);
        }
    }

    /**
     * Fails fast rather than creating the instance, because no context is available here.
     */
    public static synchronized SharedPrefsManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(SharedPrefsManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Both this method and getFloat unbox the Float, so a null value or null default throws
     * NullPointerException.
     */
    public void putFloat(String key, Float value) {
        prefs.edit().putFloat(key, value).commit();
    }

    public Float getFloat(String key, Float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putStringSet(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).commit();
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        return prefs.getStringSet(key, defValue);
    }

    /**
     * 根据键移除SharedPreferences中的内容
     */
    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    /**
     * 清除SharedPreferences中的所有内容
     */
    public void clearAll() {
        // Also removes the token stored by ChatManager's TokenFetcher, since both share this file.
        prefs.edit().clear().commit();
    }

}
