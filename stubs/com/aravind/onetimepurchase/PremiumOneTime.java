// Stand-in for the maker's one-time purchase SDK: the offer screen. Buying asks the billing
// stand-in (OneTimeSDK), and only a paid answer moves on; leaving the offer reports it.
package com.aravind.onetimepurchase;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Buy finishes only if OneTimeSDK.purchase() is true and a move listener exists, handing it this
 * activity; else it toasts. Close or back calls any notification listener, then finishes.
 */
public class PremiumOneTime extends Activity {
    public interface OneTimeNotifiListener {
        void sendOneTimeNotification();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView offer = new TextView(this);
        offer.setText("One-time premium offer for " + getIntent().getStringExtra("packageId"));
        Button buy = new Button(this);
        buy.setText("Buy");
        buy.setOnClickListener(v -> {
            if (OneTimeSDK.purchase() && OneTimeSDK.moveListener != null) {
                OneTimeSDK.moveListener.moveTOOtherAcivity(this);
                finish();
            } else {
                Toast.makeText(this, "Purchase not completed", Toast.LENGTH_SHORT).show();
            }
        });
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> onBackPressed());
        layout.addView(offer);
        layout.addView(buy);
        layout.addView(close);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        if (OneTimeSDK.notifiListener != null) {
            OneTimeSDK.notifiListener.sendOneTimeNotification();
        }
        finish();
    }
}
