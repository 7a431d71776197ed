/*
 * Receives a broadcast and posts reminder 6 through ReminderNotification. A tap on that reminder
 * opens SecondActivity with the fromOneTimeNotifiacation flag set.
 */
package keto.weightloss.diet.plan.walking_files;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.work_manager.ReminderNotification;

/** The daily alarm SecondActivity sets: a notification that opens it from the one-time offer. */
public class OneTimeNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent notifyIntent = new Intent(context, SecondActivity.class);
        // The key's spelling is the one a reader of this extra has to match exactly.
        notifyIntent.putExtra("fromOneTimeNotifiacation", true);
        // Id 6 is both the notification id and the PendingIntent request code, so it must stay
        // apart from the workers' ids 1 to 5.
        ReminderNotification.show(context, 6, R.string.reminder_one_time_title, R.string.reminder_one_time_text, notifyIntent);
    }
}
