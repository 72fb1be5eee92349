/*
 * Wraps one private SharedPreferences file named era_sdk_data. saveAccount writes the flag and
 * three account strings in one edit, and the readers return false or "" when nothing was saved.
 * put and get store single values by key, picking the typed method from the runtime class of the
 * value or, when reading, of the default.
 */
package com.prinovan.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK preferences: the saved login account and single values read back with the type of their
 * default.
 */
public class SharePerUtils {
    private static final String FILE_NAME = "era_sdk_data";
    private static final String HAVE_ACCOUNT = "haveAccount";
    private static final String USER_NAME = "userName";
    private static final String USER_PWD = "userPwd";
    private static final String SHOW_NAME = "showName";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveAccount(Context context, String userName, String userPwd, String showName) {
        // One editor and one apply, so the four values are committed together; apply writes to
        // disk in the background.
        sp(context).edit()
                .putBoolean(HAVE_ACCOUNT, true)
                .putString(USER_NAME, userName)
                .putString(USER_PWD, userPwd)
                .putString(SHOW_NAME, showName)
                .apply();
    }

    public static boolean haveAccount(Context context) {
        return sp(context).getBoolean(HAVE_ACCOUNT, false);
    }

    public static String userName(Context context) {
        return sp(context).getString(USER_NAME, "");
    }

    public static String userPwd(Context context) {
        return sp(context).getString(USER_PWD, "");
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, null included, is stored as its String.valueOf text, so null becomes
            // "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * The default's type has to match what was stored under the key; reading an int key with a
     * Long default makes SharedPreferences throw ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any other default falls through to String. A default that is neither a String nor null
        // fails at this cast, and a null default returns null when the key is missing.
        return sp.getString(key, (String) defaultObject);
    }
}
