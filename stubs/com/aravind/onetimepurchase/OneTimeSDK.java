// Stand-in for the maker's one-time purchase SDK: it keeps the listeners PremiumOneTime reports to
// and the billing answer, which is unpaid unless a test's own call sets it.
package com.aravind.onetimepurchase;

import android.app.Activity;

public class OneTimeSDK {
    static String packageName;
    static PremiumOneTime.OneTimeNotifiListener notifiListener;
    static BrowserData.MoveListener moveListener;
    private static boolean paid = false;

    public void initialize(String packageName, PremiumOneTime.OneTimeNotifiListener notifiListener, Activity activity, BrowserData.MoveListener moveListener) {
        OneTimeSDK.packageName = packageName;
        OneTimeSDK.notifiListener = notifiListener;
        OneTimeSDK.moveListener = moveListener;
    }

    /** For tests only: what the billing service answers to a purchase. */
    public static void setPaidForTest(boolean paid) {
        OneTimeSDK.paid = paid;
    }

    static boolean purchase() {
        return paid;
    }
}
