/*
 * WorkManager worker that posts the journal reminder under id 5, then reports success. A tap on
 * the reminder opens SecondActivity.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

public class WmJournalNotify extends Worker {
    public WmJournalNotify(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Intent intent = new Intent(getApplicationContext(), SecondActivity.class);
        // Unlike the other workers, this one sets no extra, so SecondActivity receives a plain
        // launch intent. Id 5 must stay distinct from the other reminders' ids.
        ReminderNotification.show(getApplicationContext(), 5, R.string.reminder_journal_title, R.string.reminder_journal_text, intent);
        return Result.success();
    }
}
