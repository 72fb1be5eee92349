/*
 * Wraps the private SharedPreferences file "app_info" in one lazily created, process-wide
 * instance, so callers can read and write int, String and boolean values by key. Each write opens
 * an editor, changes one key and calls apply(). apply() updates the in-memory values at once and
 * writes them to disk in the background.
 */
package com.prinovan.sdk.language;

import android.content.Context;
import android.content.SharedPreferences;

public class CommSharedUtil {
    private final SharedPreferences sharedPreferences;
    private static final String SHARED_PATH = "app_info";
    private static CommSharedUtil helper;

    private CommSharedUtil(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
    }

    /**
     * The context from the first call picks the preferences file; later calls return that same
     * instance and ignore their argument.
     */
    public static CommSharedUtil getInstance(Context context){
        if (helper == null) {
            helper = new CommSharedUtil(context);
        }
        return helper;
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key) {
        // A missing key reads as 0, so a stored 0 and an absent key look the same here; the
        // two-argument overload takes another default.
        return sharedPreferences.getInt(key, 0);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return sharedPreferences.getString(key, null);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public void remove ( String key){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
