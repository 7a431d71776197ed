// Stand-in for the maker's one-time purchase SDK (not served by any registry): the listener the
// SDK calls once a purchase has gone through. See README "Stand-ins".
package com.aravind.onetimepurchase;

import android.content.Context;

public class BrowserData {
    public interface MoveListener {
        void moveTOOtherAcivity(Context context);
    }
}
