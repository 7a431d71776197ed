package keto.weightloss.diet.plan.walking_files.work_manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import keto.weightloss.diet.plan.R;

/**
 * Builds and posts the reminder notifications of the workers and of OneTimeNotification. A tap
 * opens the given intent; each reminder has its own id, which is also the request code of its
 * PendingIntent so the reminders don't overwrite each other's extras.
 */
public class ReminderNotification {
    static final String CHANNEL_ID = "reminders";

    public static void show(Context context, int id, int title, int text, Intent intent) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Creating the channel on every call ensures it exists before notify. An existing channel
        // keeps its importance and only takes the name.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.reminder_channel_name)).build());
        // NEW_TASK is required when starting an activity from a non-activity context. CLEAR_TOP
        // removes activities above an existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // UPDATE_CURRENT puts this call's extras into an existing PendingIntent with the same id.
        // FLAG_IMMUTABLE is required from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Reusing the id replaces this reminder's earlier notification instead of adding another.
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_reminder)
                .setContentTitle(context.getString(title))
                .setContentText(context.getString(text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
