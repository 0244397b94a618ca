/*
 * Mirrors diagnostic messages and key-value pairs into two local logs kept by Util and into
 * Firebase Crashlytics. A static ignore flag, once set by disable, turns every method except
 * setContext into a no-op, and nothing in this class clears it again. The context stored by
 * setContext is handed to the registration log, so calls made before setContext pass null there.
 * Each setter writes a type-tagged line such as "Int: key => value" before setting the Crashlytics
 * custom key.
 */
package br.com.rensalio.taxi.drivermachine.util;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashUtil {
    /**
     * One-way switch: disable sets it, and no method here sets it back to false.
     */
    private static boolean ignore = false;

    /**
     * Shared by all logging calls for the registration log; it stays null until setContext is
     * called.
     */
    private static Context context = null;

    public static void disable() {
        if (ignore) return;

        ignore = true;
    }

    public static void initCrashlytics(Context ctx) {
        if (ignore) return;

        String keyBundle = "app_bundle";
        String bundleName = "br.com.rensalio.taxi.drivermachine";
        // The fixed package name is recorded through setString, so it also lands in both local
        // logs as "Str: app_bundle => ...".
        setString(keyBundle, bundleName);
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static void log(String msg) {
        if (ignore) return;

        Util.addDataLogCorridaAndamento(msg);
        // Each message goes to the ride log, the registration log and Crashlytics, in that order.
        Util.addDataLogCadastroAndamento(context, msg);

        FirebaseCrashlytics.getInstance().log(msg);
    }

    public static void logException(Throwable throwable) {
        if (ignore) return;

        // Only the message text is written locally; a throwable with no message is logged as
        // "Excpt: null". The full throwable goes to Crashlytics.
        Util.addDataLogCorridaAndamento("Excpt: " + throwable.getMessage());
        Util.addDataLogCadastroAndamento(context, "Excpt: " + throwable.getMessage());

        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static void setString(String key, String value) {
        if (ignore) return;

        // Example: setString("app_bundle", "x") writes "Str: app_bundle => x" to both logs.
        Util.addDataLogCorridaAndamento("Str: " + key + " => " + value);
        Util.addDataLogCadastroAndamento(context, "Str: " + key + " => " + value);

        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setBool(String key, Boolean value) {
        if (ignore) return;

        Util.addDataLogCorridaAndamento("Bool: " + key + " => " + value);
        Util.addDataLogCadastroAndamento(context, "Bool: " + key + " => " + value);

        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setDouble(String key, Double value) {
        if (ignore) return;

        Util.addDataLogCorridaAndamento("Dbl: " + key + " => " + value);
        Util.addDataLogCadastroAndamento(context, "Dbl: " + key + " => " + value);

        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setLong(String key, long value) {
        if (ignore) return;

        Util.addDataLogCorridaAndamento("Lng: " + key + " => " + value);
        Util.addDataLogCadastroAndamento(context, "Lng: " + key + " => " + value);

        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setInt(String key, int value) {
        if (ignore) return;

        Util.addDataLogCorridaAndamento("Int: " + key + " => " + value);
        Util.addDataLogCadastroAndamento(context, "Int: " + key + " => " + value);

        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setFloat(String key, float value) {
        if (ignore) return;

        Util.addDataLogCorridaAndamento("Flt: " + key + " => " + value);
        Util.addDataLogCadastroAndamento(context, "Flt: " + key + " => " + value);

        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setUserId(String taxista_id) {
        if (ignore) return;

        // Unlike the other methods, the user id is sent only to Crashlytics and not to the local
        // logs.
        FirebaseCrashlytics.getInstance().setUserId(taxista_id);
    }
}
