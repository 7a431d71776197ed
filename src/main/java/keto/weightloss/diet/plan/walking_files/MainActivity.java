/*
 * Picks the promo card's title and message from the fromCardView extra, and closes the screen on
 * the close button.
 */
package keto.weightloss.diet.plan.walking_files;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import keto.weightloss.diet.plan.R;

/**
 * The promo card named by the fromCardView extra, with a button that closes it. The first-open
 * card shows the 6month_trial price stored in prefs.xml.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promo_card_activity);
        TextView title = findViewById(R.id.promoTitle);
        TextView message = findViewById(R.id.promoMessage);
        // A missing extra becomes "", which matches no card and shows the default texts.
        String card = getIntent().getStringExtra("fromCardView") != null ? getIntent().getStringExtra("fromCardView") : "";
        // Card names are compared exactly; any other value also gets the default card.
        if (card.equals("fromCardRibson")) {
            title.setText(R.string.promo_ribson_title);
            message.setText(R.string.promo_ribson_message);
        } else if (card.equals("fromCardNotifyPremium")) {
            title.setText(R.string.promo_notify_title);
            message.setText(R.string.promo_notify_message);
        } else if (card.equals("fromCardViewFirst")) {
            title.setText(R.string.promo_first_title);
            // The price is read from prefs.xml when the card opens; when 6month_trial is unset, ""
            // goes into the message.
            message.setText(getString(R.string.promo_first_message, getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("6month_trial", "")));
        } else {
            title.setText(R.string.promo_card_title);
            message.setText(R.string.promo_card_message);
        }
        findViewById(R.id.promoClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes only this screen, returning to whatever started it.
                finish();
            }
        });
    }
}
