/*
 * Static helpers that read and write strings and booleans in the app-private preferences file
 * "Cheque_Deposit" under the key names defined here. Every call reopens the file from the given
 * Context and caches it in a static field. Writes use apply, so they return before the data
 * reaches disk.
 */
package com.scanlibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class SharedPref {

    public static final String HEF = "Cheque_Deposit";
    public static final String AMOUNT = "AMOUNT";
    public static final String MOBILE_NO = "MOBILE_NO";
    public static final String ACCOUNT_NO = "ACCOUNT_NO";
    public static final String TOKEN = "TOKEN";
    public static final String EMPLOYEEOGEDIN = "USER_LOGEDIN";
    public static final String NON_TURING = "NON_TURING";
    public static final String LOGIN_STAUTUS = "LOGIN_STAUTUS";
    public static final String CUSTOMER_ID = "CUSTOMER_ID";
    public static final String JSONRESPONSE = "JSONRESPONSE";
    public static final String REQUEST_ID = "REQUEST_ID";
    public static final String CHEQUE_NO = "CHEQUE_NO";
    public static final String CHEQUE_DATE = "CHEQUE_DATE";

    private static SharedPreferences sharedpreferences;

    public static void putSharedPreferenceForString(Context context, String key, String value) {
        sharedpreferences = context.getSharedPreferences(HEF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * A missing key yields "ON" instead of null, so callers cannot tell an absent value from a
     * stored "ON".
     */
    public static String getSharedPreferenceForString(Context context, String key) {
        sharedpreferences = context.getSharedPreferences(HEF, Context.MODE_PRIVATE);
        return sharedpreferences.getString(key, "ON");
    }


    public static void putSharedPreferenceForBoolean(Context context, String key, boolean value) {
        sharedpreferences = context.getSharedPreferences(HEF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A missing key yields false.
     */
    public static boolean getSharedPreferenceForBoolean(Context context, String key) {
        sharedpreferences = context.getSharedPreferences(HEF, Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean(key, false);
    }

    /**
     * Returns the device's ANDROID_ID setting, or "" if the lookup throws.
     */
    public static String getUniqueId(Context mcontext) {
        String uniqueId = "";

        try {
            uniqueId = Settings.Secure.getString(mcontext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uniqueId;
    }
}
