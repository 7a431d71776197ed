/*
 * Holds app-wide values in static fields that the constructor fills. isFirstRun,
 * incr_Total_appload, logAnalytics and the URL parameter methods therefore need a BaseValues to
 * have been built first. Each instance carries its two database helpers and hands out a new HTTP
 * client per call.
 */
package keto.weightloss.diet.plan.Data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

/**
 * App-wide values: the prefs.xml preferences, package name and version, the server URL parameters,
 * the HTTP clients and the two local databases (recipes and splash messages).
 */
public class BaseValues {
    public static SharedPreferences prefs;
    public static String packageName = "";
    public static String version = "";
    public static boolean enableIAU = false;
    private static Context appContext;

    public DbSqliteOperations db_sqlite_operations;
    public DbSqliteOperationsOthers db_sqlite_operations_others;

    public BaseValues(Context context, Activity activity) {
        // Only the application context is kept in the static field, so no activity is held by it.
        appContext = context.getApplicationContext();
        prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        packageName = context.getPackageName();
        try {
            // On failure, version keeps its last value: "" before any success.
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        db_sqlite_operations = new DbSqliteOperations(context);
        db_sqlite_operations_others = new DbSqliteOperationsOthers(context);
    }

    // The splash task clears firstAppLaunch on the first launch.
    public static boolean isFirstRun() {
        return prefs.getBoolean("firstAppLaunch", true);
    }

    public static void incr_Total_appload() {
        // A read-then-write increment, applied asynchronously.
        prefs.edit().putInt("totalAppLoad", prefs.getInt("totalAppLoad", 0) + 1).apply();
    }

    // Firebase event names take letters, digits and underscores only.
    public static void logAnalytics(String category, String action, String label, boolean userAction) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            bundle.putString("label", label);
            bundle.putLong("userAction", userAction ? 1 : 0);
            // Each run of other characters becomes one underscore, so "Open Recipe!" becomes
            // Open_Recipe_. Any failure is printed and the event is dropped.
            FirebaseAnalytics.getInstance(appContext).logEvent(category.replaceAll("[^A-Za-z0-9]+", "_"), bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUrlParameters() {
        // Starts a query string; append_UrlParameters is for a URL that already has one.
        return "?" + parameters();
    }

    public String append_UrlParameters() {
        return "&" + parameters();
    }

    private String parameters() {
        // The language comes from the package-named preferences, not prefs.xml, with en as
        // default. The result reads like lang=en&package=P&version=V.
        String lang = appContext.getSharedPreferences(packageName, Context.MODE_PRIVATE).getString("lang", "en");
        return "lang=" + lang + "&package=" + packageName + "&version=" + version;
    }

    public AsyncHttpClient get_asyncObj() {
        return new AsyncHttpClient();
    }

    public SyncHttpClient get_syncObj() {
        return new SyncHttpClient();
    }
}
