/*
 * Stores the chosen Bluetooth device's address, name, unit, mode and alarm strings in one private
 * SharedPreferences file named after the app package. Each save method writes a single key with
 * commit() and returns whether the write succeeded, and each get method returns the stored string
 * or null if that key was never saved. Every method reaches the file through getPreferances, so
 * all five keys share it, and a later save to the same key overwrites the earlier value.
 */
package com.Alvevia.technology.C19_Pro;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferancesBletoothData {

    public static boolean saveBlu_MacAddress(Context context, String deviceaddress) {
        SharedPreferences reference = getPreferances(context);
        // commit() writes synchronously and returns false if the change could not be persisted,
        // which is the boolean handed back to the caller.
        boolean b = reference.edit().putString("Blu_MacAddress", deviceaddress).commit();
        return b;
    }

    public static String getBlu_MacAddress (Context context) {
        SharedPreferences preferances = getPreferances(context);
        // The null default lets SplashScreen tell that no device has been saved yet apart from a
        // stored address.
        return preferances.getString("Blu_MacAddress", null);
    }

    public static boolean saveBlu_Name(Context context, String bleuDeviceName) {
        SharedPreferences reference = getPreferances(context);
        boolean b = reference.edit().putString("Blu_Name", bleuDeviceName).commit();
        return b;
    }

    public static String getBlu_Name (Context context) {
        SharedPreferences preferances = getPreferances(context);
        return preferances.getString("Blu_Name", null);
    }

    public static String getBlu_unit (Context context) {
        SharedPreferences preferances = getPreferances(context);
        return preferances.getString("Blu_unit", null);
    }

    public static boolean saveBlu_unit(Context context, String bleutoothunit) {
        SharedPreferences reference = getPreferances(context);
        boolean b = reference.edit().putString("Blu_unit", bleutoothunit).commit();
        return b;
    }

    public static String getBlu_mode (Context context) {
        SharedPreferences preferances = getPreferances(context);
        return preferances.getString("Blu_mode", null);
    }

    public static boolean saveBlu_mode(Context context, String bletutoothmode) {
        SharedPreferences reference = getPreferances(context);
        boolean b = reference.edit().putString("Blu_mode", bletutoothmode).commit();
        return b;
    }

    public static String getBlu_alaram (Context context) {
        SharedPreferences preferances = getPreferances(context);
        return preferances.getString("Blu_alaram", null);
    }

    public static boolean saveBlu_alaram(Context context, String bletutoothalaram) {
        SharedPreferences reference = getPreferances(context);
        boolean b = reference.edit().putString("Blu_alaram", bletutoothalaram).commit();
        return b;
    }

    public static SharedPreferences getPreferances(Context context) {
        // The package name as file name plus MODE_PRIVATE gives one app-private file shared by all
        // getters and setters here.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
