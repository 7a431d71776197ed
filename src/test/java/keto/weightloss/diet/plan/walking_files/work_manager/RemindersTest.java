/*
 * Robolectric tests for reminders. SecondActivity's launch enqueues six tagged, delayed
 * WorkManager jobs. Each worker posts one notification whose tap intent reopens SecondActivity
 * with extras that pick a screen. OneTimeNotification's notification counts an open that leads to
 * the premium offer and a repeating alarm. setUp clears work left by earlier tests. run() enqueues
 * a worker and polls until it finishes, and posted() checks the single notification and returns
 * its saved tap intent.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.work.*;
import androidx.work.impl.WorkManagerImpl;

import com.aravind.onetimepurchase.PremiumOneTime;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.*;
import keto.weightloss.diet.plan.walking_files.articles.ArticleFragment;
import keto.weightloss.diet.plan.walking_files.newYouDiet.NewYouFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    Application app;
    WorkManager wm;
    NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        // With counting off, a plain launch leaves appOpenedtime unchanged. Only a launch from the
        // one-time notification counts.
        SecondActivity.appCountIncrease = false;
        SecondActivity.showjsonsplah = false;
        app = RuntimeEnvironment.getApplication();
        wm = WorkManager.getInstance(app); // as the app sets it up; the instance outlives a test
        // Cancelling and then pruning removes earlier tests' jobs, so tag lookups see only this
        // test's work. get() blocks until each operation is done.
        wm.cancelAllWork().getResult().get();
        wm.pruneWork().getResult().get();
        nm = app.getSystemService(NotificationManager.class);
    }

    SecondActivity launch(Intent intent) {
        SecondActivity a = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    // The delay SecondActivity computes: minutes to the next hour:00 (premium: 2 days).
    static long delay(int hour) {
        // A negative hour marks the premium job, which uses a fixed two-day delay.
        if (hour < 0) return TimeUnit.DAYS.toMinutes(2);
        Calendar now = Calendar.getInstance(), due = (Calendar) now.clone();
        due.set(Calendar.HOUR_OF_DAY, hour);
        due.set(Calendar.MINUTE, 0);
        due.set(Calendar.SECOND, 0);
        // If the hour has passed or is now, the next day is used. For example, at 20:30 with hour
        // 18 the next run is tomorrow at 18:00, 1290 minutes away.
        if (!due.after(now)) due.add(Calendar.DATE, 1);
        // Integer division drops leftover seconds, giving whole minutes.
        return (due.getTimeInMillis() - now.getTimeInMillis()) / 60000;
    }

    @Test
    public void firstLaunchSchedulesSixJobsOnce() throws Exception {
        String[] tags = {"mealNotifyMorning", "mealNotifyEvening", "workoutNotifyMorning", "articleNotify", "premiumNotifyEvening", "journalNotifyMorning"};
        // Hours are paired with tags by index, and -1 marks the premium job.
        int[] hours = {9, 18, 7, 19, -1, 20};
        // Delays are computed before the launch. A minute can tick over in between, so each check
        // accepts this value or one computed afterwards.
        long[] before = Arrays.stream(hours).mapToLong(RemindersTest::delay).toArray();
        launch(new Intent(app, SecondActivity.class));
        for (int i = 0; i < 6; i++) {
            List<WorkInfo> jobs = wm.getWorkInfosByTag(tags[i]).get();
            assertEquals(tags[i], 1, jobs.size());
            String id = jobs.get(0).getId().toString(); // Room won't run on the main thread
            // initialDelay is stored in milliseconds and read from the job's WorkSpec on a
            // background thread.
            long d = TimeUnit.MILLISECONDS.toMinutes(CompletableFuture.supplyAsync(() -> WorkManagerImpl
                    .getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(id).initialDelay).get());
            assertTrue(tags[i] + " " + d, d == before[i] || d == delay(hours[i]));
        }
        // A second launch must not add duplicates: each tag still has one job.
        launch(new Intent(app, SecondActivity.class));
        for (String tag : tags) assertEquals(tag, 1, wm.getWorkInfosByTag(tag).get().size());
    }

    // Runs the worker through the app's WorkManager; returns the tap intent it posted.
    Intent run(Class<? extends ListenableWorker> worker) throws Exception {
        // Cleared first, so posted() sees only this worker's notification.
        nm.cancelAll();
        WorkRequest request = OneTimeWorkRequest.from(worker);
        wm.enqueue(request);
        WorkInfo.State state = null;
        // Polls up to 300 times, 10 ms apart, about three seconds, until the work reaches a
        // finished state.
        for (int i = 0; i < 300 && !(state = wm.getWorkInfoById(request.getId()).get().getState()).isFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle(); // WorkManager posts some steps here
            Thread.sleep(10);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state);
        return posted();
    }

    Intent posted() {
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(ReminderNotification.CHANNEL_ID, n.getChannelId());
        // The tap intent is read back from the notification's PendingIntent.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(new ComponentName(app, SecondActivity.class), intent.getComponent());
        return intent;
    }

    static void assertTab(SecondActivity a, int item, Class<?> tab) {
        assertEquals(item, ((BottomNavigationView) a.findViewById(R.id.nav_view)).getSelectedItemId());
        assertTrue(tab.isInstance(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
    }

    @Test
    public void workersPostNotificationsThatOpenTheirScreen() throws Exception {
        // Meal and workout notifications open the You tab, and the article notification opens the
        // Articles tab.
        Intent meal = run(WmMealNotify.class);
        assertTrue(meal.getBooleanExtra("fromMealNotification", false));
        assertTab(launch(meal), R.id.youItem, NewYouFragment.class);
        Intent workout = run(WmWorkoutNotify.class);
        assertTrue(workout.getBooleanExtra("fromWorkoutNotification", false));
        assertTab(launch(workout), R.id.youItem, NewYouFragment.class);
        Intent article = run(WmArticleNotify.class);
        assertTrue(article.getBooleanExtra("showArticles", false));
        assertTab(launch(article), R.id.articleItem, ArticleFragment.class);
        Intent premium = run(WmPremiumlNotify.class);
        assertEquals("fromCardNotifyPremium", premium.getStringExtra("fromCardView"));
        // The premium notification's launch forwards to MainActivity with the NotifyPremium card.
        assertEquals(new ComponentName(app, MainActivity.class), shadowOf(launch(premium)).getNextStartedActivity().getComponent());
        // The journal notification opens SecondActivity with no extras.
        assertNull(run(WmJournalNotify.class).getExtras());
    }

    @Test
    public void oneTimeNotificationLaunchCountsAndOffersPremium() {
        SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Intro shown and one open stored, so the next counted open is the second.
        prefs.edit().putBoolean("showindtroductory", true).putInt("appOpenedtime", 1).apply();
        // The receiver is called directly, and it posts its notification at once.
        new OneTimeNotification().onReceive(app, new Intent(app, OneTimeNotification.class));
        Intent intent = posted();
        assertTrue(intent.getBooleanExtra("fromOneTimeNotifiacation", false));
        // After the intro a plain launch doesn't count (appCountIncrease is off),
        launch(new Intent(app, SecondActivity.class));
        assertEquals(1, prefs.getInt("appOpenedtime", 0));
        // one from the notification does: open 2 shows the offer and sets the daily alarm.
        Intent offer = shadowOf(launch(intent)).getNextStartedActivity();
        assertEquals(2, prefs.getInt("appOpenedtime", 0));
        assertEquals(new ComponentName(app, PremiumOneTime.class), offer.getComponent());
        AlarmManager am = app.getSystemService(AlarmManager.class);
        Intent alarm = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(new ComponentName(app, OneTimeNotification.class), alarm.getComponent());
    }
}
