/*
 * WorkManager worker that posts the premium reminder under id 4, then reports success. A tap opens
 * SecondActivity with the fromCardView extra.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

public class WmPremiumlNotify extends Worker {
    public WmPremiumlNotify(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Intent intent = new Intent(getApplicationContext(), SecondActivity.class);
        // A string extra, not a boolean flag like the other workers use. The reader has to fetch
        // it as a string and compare it with fromCardNotifyPremium.
        intent.putExtra("fromCardView", "fromCardNotifyPremium");
        ReminderNotification.show(getApplicationContext(), 4, R.string.reminder_premium_title, R.string.reminder_premium_text, intent);
        return Result.success();
    }
}
