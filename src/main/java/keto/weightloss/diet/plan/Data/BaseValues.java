package keto.weightloss.diet.plan.Data;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

public class BaseValues {
    public static SharedPreferences prefs;
    public static String packageName = "";
    public static String version = "";
    public static boolean enableIAU = false;
    public DbOperations db_sqlite_operations = new DbOperations();
    public DbOperations db_sqlite_operations_others = new DbOperations();

    public static class DbOperations {
        public void openReadable() { }
        public keto.weightloss.diet.plan.ModelClasses.Recipe selectRecipe(String code) { return null; }
        public boolean checkSplashMessage(String m) { return false; }
        public void insertSplashMessage(String m) { }
    }

    public BaseValues(Context context, Object o) {
        prefs = context.getSharedPreferences("prefs.xml", 0);
        packageName = context.getPackageName();
    }

    public static boolean isFirstRun() { return true; }
    public static void incr_Total_appload() { }
    public static void logAnalytics(String a, String b, String c, boolean d) { }
    public String getUrlParameters() { return "?"; }
    public String append_UrlParameters() { return "&"; }
    public AsyncHttpClient get_asyncObj() { return new AsyncHttpClient(); }
    public SyncHttpClient get_syncObj() { return new SyncHttpClient(); }
}
