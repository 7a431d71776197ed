/*
 * WorkManager worker that posts the workout reminder under id 2, then reports success. A tap opens
 * SecondActivity with the fromWorkoutNotification flag set.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

public class WmWorkoutNotify extends Worker {
    public WmWorkoutNotify(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Intent intent = new Intent(getApplicationContext(), SecondActivity.class);
        intent.putExtra("fromWorkoutNotification", true);
        // Id 2 is both the notification id and the request code, so this reminder neither replaces
        // nor is replaced by the ones with other ids.
        ReminderNotification.show(getApplicationContext(), 2, R.string.reminder_workout_title, R.string.reminder_workout_text, intent);
        return Result.success();
    }
}
