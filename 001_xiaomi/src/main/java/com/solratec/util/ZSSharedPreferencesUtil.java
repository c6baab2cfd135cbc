/*
 * A static wrapper over one private SharedPreferences file that keeps booleans and strings between
 * launches. init must run first, because getParam and saveParam both use the static preferences it
 * sets and throw NullPointerException before it has run.
 */
package com.solratec.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept between launches, in the app's SharedPreferences. The caller hands in the Context
 * once, with init, before a channel is initialised.
 */
public class ZSSharedPreferencesUtil {
    private static final String FILE_NAME = "zs_sdk";
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getApplicationContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads key as the type of defaultObject (Boolean or String).
     */
    public static Object getParam(String key, Object defaultObject) {
        // Only Boolean and String defaults are accepted, since any other type fails the String
        // cast below. A value stored as a string can't be read with a Boolean default, or the
        // other way round.
        if (defaultObject instanceof Boolean) {
            return sPreferences.getBoolean(key, (Boolean) defaultObject);
        }
        return sPreferences.getString(key, (String) defaultObject);
    }

    public static void saveParam(String key, Object object) {
        SharedPreferences.Editor editor = sPreferences.edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // Anything that is not a Boolean is stored as its string form, e.g. 3 becomes "3" and
            // null becomes "null", so it has to be read back with a String default.
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk in the background, while the new value is visible to getParam at
        // once.
        editor.apply();
    }
}
