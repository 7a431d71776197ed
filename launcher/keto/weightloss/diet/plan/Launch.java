/*
 * Drives SecondActivity through Robolectric from the launch.args arguments and prints what it
 * shows as text. launch() turns the arguments into intent extras, preference writes, taps and
 * options, sets the activity up, then alternates taps with show(). show() prints the bar or
 * drawer, the fragment and the dialog, and builds any screen that was started through open().
 * settle() drains the main looper between real sleeps so background work can post back before
 * anything is read. The queues read from Robolectric (started activities, result requests,
 * notifications) are emptied as they print, so each print holds only what is new.
 */
package keto.weightloss.diet.plan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import contentserver.ContentServer;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: launches SecondActivity in Robolectric as Android would (manifest, theme,
 * resources, intent extras), with the content-server stand-in serving a data folder, then prints
 * what the screen shows, opens the screens it starts, and saves a screenshot. Run through Maven,
 * as README.md says; arguments come in the system property launch.args (a value with spaces in
 * single quotes):
 * --data DIR, --extra NAME=VALUE, --pref [FILE:]NAME=VALUE (FILE "app" is the package-named
 * prefs, the default is prefs.xml; a number ending in L is a long), --tap ID[,ID...] (ids of the
 * showing dialog, the shown bar or drawer, the screen, or "back"), --speech TEXT (the speech
 * recognizer's answer), --reminders (runs the scheduled reminders), --qualifiers Q (e.g. sw600dp
 * for a tablet), --wait SECONDS, --screenshot FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        List<String> args = new ArrayList<>();
        // Tokens wrapped whole in single quotes lose the quotes and keep their spaces; other
        // tokens split on whitespace. "--speech 'two eggs' --wait 3" gives --speech, two eggs,
        // --wait, 3. But title='a b' still splits, so quote the whole NAME=VALUE.
        Matcher token = Pattern.compile("'([^']*)'|\\S+").matcher(System.getProperty("launch.args", ""));
        while (token.find()) {
            args.add(token.group(1) != null ? token.group(1) : token.group());
        }
        Context app = RuntimeEnvironment.getApplication();
        // Extras from --extra go onto this intent, so the loop below must finish before the
        // activity is built.
        Intent intent = new Intent(app, SecondActivity.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> taps = new ArrayList<>();
        String data = null, speech = null, screenshot = "target/screenshot.png";
        int waitSeconds = 5;
        boolean runReminders = false;
        for (int i = 0; i < args.size(); i++) {
            String name = args.get(i);
            // Every option but --reminders takes the next token, even an option no branch knows,
            // and a last option gets "". So "--reminders --wait 2" waits 2 s, while "--foo --wait
            // 2" swallows --wait as the value of --foo.
            String value = name.equals("--reminders") || i + 1 == args.size() ? "" : args.get(++i);
            if (name.equals("--data")) {
                data = value;
            } else if (name.equals("--extra")) {
                // The value needs an '='; limit 2 splits at the first one only, so url=a=b gives
                // the name url and the value a=b. Only the exact words true and false become
                // booleans here; numbers stay strings.
                String[] kv = value.split("=", 2);
                if (kv[1].equals("true") || kv[1].equals("false")) {
                    intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            } else if (name.equals("--pref")) {
                String file = "prefs.xml";
                // A FILE: prefix counts only when its colon is past position 0 and before the
                // first '='. So app:lang=de goes to the package-named file, while note=a:b goes to
                // prefs.xml whole.
                if (value.indexOf(':') > 0 && value.indexOf(':') < value.indexOf('=')) {
                    file = value.substring(0, value.indexOf(':'));
                    file = file.equals("app") ? app.getPackageName() : file;
                    value = value.substring(value.indexOf(':') + 1);
                }
                String[] kv = value.split("=", 2);
                SharedPreferences.Editor editor = app.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
                // Types are tried in order: boolean, then int for at most nine digits (always
                // within int range), then long for digits ending in L, else string. n=1234567890
                // has ten digits and no L, so it is stored as a string.
                if (kv[1].equals("true") || kv[1].equals("false")) {
                    editor.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
                } else if (kv[1].matches("-?\\d{1,9}")) {
                    editor.putInt(kv[0], Integer.parseInt(kv[1]));
                } else if (kv[1].matches("-?\\d+L")) {
                    editor.putLong(kv[0], Long.parseLong(kv[1].substring(0, kv[1].length() - 1)));
                } else {
                    editor.putString(kv[0], kv[1]);
                }
                // commit() writes at once, so the values are there when the activity reads them
                // during setup.
                editor.commit();
            } else if (name.equals("--tap")) {
                taps.addAll(List.of(value.split(",")));
            } else if (name.equals("--speech")) {
                speech = value;
            } else if (name.equals("--reminders")) {
                runReminders = true;
            } else if (name.equals("--qualifiers")) {
                // Qualifiers are set before the activity is built, since setup resolves its
                // resources.
                RuntimeEnvironment.setQualifiers(value);
            } else if (name.equals("--wait")) {
                waitSeconds = Integer.parseInt(value);
            } else if (name.equals("--screenshot")) {
                screenshot = value;
            }
        }
        // The server is started only with --data; it is also given the file named by the
        // javax.net.ssl.trustStore property.
        ContentServer server = data == null ? null
                : ContentServer.start(new File(data), new File(System.getProperty("javax.net.ssl.trustStore")));
        // The finally block stops the server even if setup, a tap or the screenshot throws.
        try {
            System.out.println("== package " + app.getPackageName());
            ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class, intent).setup();
            SecondActivity activity = controller.get();
            // Work started by onCreate gets the full wait before the first print.
            settle(waitSeconds);
            show(activity, "launch");
            reminders(app, runReminders);
            for (String tap : taps) {
                if (tap.equals("back")) {
                    activity.onBackPressed();
                } else {
                    tap(activity, tap);
                }
                settle(1);
                ShadowActivity.IntentForResult asked;
                // Drains every result request the tap made. Only a speech recognition request is
                // answered, and only when --speech was given, as RESULT_OK with the text as the
                // one result. Other requests stay unanswered.
                while ((asked = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                    if (speech != null && RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(asked.intent.getAction())) {
                        System.out.println("speech recognizer answers: " + speech);
                        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
                                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(speech))));
                        settle(1);
                    }
                }
                show(activity, "after " + tap);
            }
            // One screenshot is taken, of the state after the last tap, or after launch when there
            // are no taps.
            saveScreenshot(activity, screenshot);
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /**
     * seconds × 5 rounds of idling the main looper and sleeping 200 ms take about the requested
     * real time. The last idle runs what was posted during the final sleep. settle(1) is five
     * rounds; settle(0) is only the last idle.
     */
    private static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A tap goes to the showing dialog's view (the app's id, then android's), the shown bar's item,
    // a shown view of the screen, or else the shown drawer's menu item.
    private static void tap(SecondActivity activity, String name) {
        // getIdentifier gives 0 for a name that is no id of the app.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        Dialog dialog = showingDialog();
        View item = dialog == null ? null : dialog.findViewById(id);
        if (dialog != null && item == null) {
            // The android-package fallback reaches names such as button1, an AlertDialog's
            // positive button.
            item = dialog.findViewById(activity.getResources().getIdentifier(name, "id", "android"));
        }
        BottomNavigationView bar = shownBar(activity);
        if (item == null && bar != null) {
            item = bar.findViewById(id);
        }
        View view = activity.findViewById(id);
        // isShown() is false when the view or an ancestor isn't visible, so views of hidden panels
        // are skipped.
        if (item == null && view != null && view.isShown()) {
            item = view;
        }
        if (item != null) {
            item.performClick();
        } else {
            // A closed drawer still qualifies, so a drawer id works without opening the drawer; an
            // id not in the menu selects nothing.
            shownDrawer(activity).getMenu().performIdentifierAction(id, 0);
        }
    }

    private static Dialog showingDialog() {
        // Dismissed dialogs stay in this list, so it is scanned from the newest end for the last
        // one still showing.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static BottomNavigationView shownBar(SecondActivity activity) {
        BottomNavigationView bar = activity.findViewById(R.id.nav_view);
        // nav_view is tried first, then the AI calorie bar; null means neither is visible and the
        // drawer is in use.
        bar = bar.getVisibility() == View.VISIBLE ? bar : activity.findViewById(R.id.nav_view_ai_calorie);
        return bar.getVisibility() == View.VISIBLE ? bar : null;
    }

    // A closed drawer is INVISIBLE; SecondActivity leaves the drawer it doesn't use GONE.
    private static NavigationView shownDrawer(SecondActivity activity) {
        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        // When navigation_view is GONE, the AI calorie drawer is returned without a check.
        return drawer.getVisibility() != View.GONE ? drawer : activity.findViewById(R.id.navigation_view_ai_calorie);
    }

    private static void show(SecondActivity activity, String when) throws Exception {
        System.out.println("== screen " + when);
        BottomNavigationView bar = shownBar(activity);
        if (bar != null) {
            System.out.println("bottom bar: " + titles(bar.getMenu()) + ", checked: " + bar.getMenu().findItem(bar.getSelectedItemId()).getTitle());
        } else {
            NavigationView drawer = shownDrawer(activity);
            StringBuilder checked = new StringBuilder();
            // Several items can be checked, so their titles are joined with spaces.
            for (int i = 0; i < drawer.getMenu().size(); i++) {
                if (drawer.getMenu().getItem(i).isChecked()) {
                    checked.append(drawer.getMenu().getItem(i).getTitle()).append(' ');
                }
            }
            System.out.println("side drawer: " + titles(drawer.getMenu()) + ", checked: " + checked.toString().trim());
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        System.out.println("fragment_container: " + (fragment == null ? "empty" : fragment.getClass().getSimpleName()
                + " " + (fragment.getView() == null ? "" : texts(fragment.getView()))));
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        Intent started;
        // getNextStartedActivity removes what it returns, so each start prints once. Implicit
        // intents print their action, a started SecondActivity is only printed, and any other
        // component is built by open().
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            ComponentName component = started.getComponent();
            System.out.println("started: " + (component == null ? started.getAction() : component) + " " + started.getExtras());
            if (component != null && !component.getClassName().equals(SecondActivity.class.getName())) {
                open(Class.forName(component.getClassName()).asSubclass(Activity.class), started);
            }
        }
    }

    // Opens a started screen with its intent, as Android would; what it starts is printed with the rest.
    private static void open(Class<? extends Activity> screen, Intent intent) throws Exception {
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        settle(1);
        System.out.println("== opened " + screen.getSimpleName() + ": " + texts(opened.getWindow().getDecorView()));
    }

    // Prints the reminder jobs and the alarm that are scheduled; with run, runs each as Android
    // does when it falls due (the job scheduler starts the work, the alarm fires) and prints what
    // it posts.
    private static void reminders(Context app, boolean run) throws Exception {
        WorkManagerImpl work = WorkManagerImpl.getInstance(app);
        WorkDatabase db = work.getWorkDatabase(); // Room won't run on the main thread
        // The unfinished work ids become full specs, sorted by initial delay so the soonest
        // reminder prints first.
        List<WorkSpec> jobs = new ArrayList<>(Arrays.asList(CompletableFuture.supplyAsync(
                () -> db.workSpecDao().getWorkSpecs(db.workSpecDao().getAllUnfinishedWork())).get()));
        jobs.sort(Comparator.comparingLong(job -> job.initialDelay));
        for (WorkSpec job : jobs) {
            List<String> tags = CompletableFuture.supplyAsync(() -> db.workTagDao().getTagsForWorkSpecId(job.id)).get();
            // WorkManager tags each request with its worker's class name, so that tag is removed
            // to leave the app's own tags.
            tags.remove(job.workerClassName);
            System.out.println("reminder " + tags + " " + job.workerClassName.substring(job.workerClassName.lastIndexOf('.') + 1)
                    + " due in " + minutes(job.initialDelay) + " min, every " + minutes(job.intervalDuration) + " min");
            if (run) {
                // startWork runs the job now, whatever its delay. The latch opens when the
                // processor reports the job finished. Meanwhile the main looper is idled every 100
                // ms so what the job posts there can run. The listener is removed afterwards so it
                // cannot fire for a later job.
                CountDownLatch done = new CountDownLatch(1);
                ExecutionListener listener = (id, needsReschedule) -> done.countDown();
                work.getProcessor().addExecutionListener(listener);
                work.startWork(job.id);
                while (!done.await(100, TimeUnit.MILLISECONDS)) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
                work.getProcessor().removeExecutionListener(listener);
                // Notifications are printed and cleared after each job, so each list shows only
                // that job's notifications.
                notifications(app);
            }
        }
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // A copy is walked because firing can change the scheduled list.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            System.out.println("alarm " + shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName() + " due in "
                    + minutes(alarm.triggerAtTime - Calendar.getInstance().getTimeInMillis()) + " min, every " + minutes(alarm.interval) + " min");
            if (run) {
                alarms.fireAlarm(alarm);
                // The settle lets the alarm's receiver run before notifications are read.
                settle(1);
                notifications(app);
            }
        }
    }

    private static long minutes(long millis) {
        return TimeUnit.MILLISECONDS.toMinutes(millis);
    }

    private static void notifications(Context app) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Each notification must carry a content intent with a component, read here as its tap
            // target.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            System.out.println("  notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + ", tap opens "
                    + tap.getComponent().getShortClassName() + " " + tap.getExtras());
        }
        manager.cancelAll();
    }

    private static List<String> titles(android.view.Menu menu) {
        // String.valueOf prints a null title as "null".
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(String.valueOf(menu.getItem(i).getTitle()));
        }
        return titles;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Texts are collected depth-first in child order. A TextView, buttons and edit fields
        // included, counts only when shown and non-empty. WebView is tested before ViewGroup
        // because it is one: when shown it gives its last loaded URL, and when hidden it falls
        // through and its children are searched.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof WebView && view.isShown()) {
            texts.add("page " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void saveScreenshot(SecondActivity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The size is that of the laid-out decor view, which follows the qualifiers. The class's
        // native graphics mode makes draw() give real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = showingDialog();
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            // Alpha 128 of 255 dims the screen to half under the dialog, which is then drawn
            // centred. A 1080-wide screen and a 900-wide dialog give an x offset of 90.
            canvas.drawARGB(128, 0, 0, 0);
            canvas.save();
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + new File(file).getAbsolutePath());
    }
}
