package keto.weightloss.diet.plan.walking_files;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OneTimeNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
