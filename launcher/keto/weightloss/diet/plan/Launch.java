package keto.weightloss.diet.plan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: launches SecondActivity in Robolectric as Android would (manifest, theme,
 * resources, intent extras), with the content-server stand-in serving a data folder, then prints
 * what the screen shows and saves a screenshot. Run through Maven, as README.md says; arguments
 * come in the system property launch.args:
 * --data DIR, --extra NAME=VALUE, --pref [FILE:]NAME=VALUE (FILE "app" is the package-named
 * prefs, the default is prefs.xml), --tap ID[,ID...] (bottom bar item ids or "back"),
 * --qualifiers Q (e.g. sw600dp for a tablet), --wait SECONDS, --screenshot FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        String[] args = System.getProperty("launch.args", "").trim().split("\\s+");
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SecondActivity.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> taps = new ArrayList<>();
        String data = null, screenshot = "target/screenshot.png";
        int waitSeconds = 5;
        for (int i = 0; i + 1 < args.length; i += 2) {
            String value = args[i + 1];
            if (args[i].equals("--data")) {
                data = value;
            } else if (args[i].equals("--extra")) {
                String[] kv = value.split("=", 2);
                if (kv[1].equals("true") || kv[1].equals("false")) {
                    intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            } else if (args[i].equals("--pref")) {
                String file = "prefs.xml";
                if (value.indexOf(':') > 0 && value.indexOf(':') < value.indexOf('=')) {
                    file = value.substring(0, value.indexOf(':'));
                    file = file.equals("app") ? app.getPackageName() : file;
                    value = value.substring(value.indexOf(':') + 1);
                }
                String[] kv = value.split("=", 2);
                SharedPreferences.Editor editor = app.getSharedPreferences(file, 0).edit();
                if (kv[1].equals("true") || kv[1].equals("false")) {
                    editor.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
                } else if (kv[1].matches("-?\\d{1,9}")) {
                    editor.putInt(kv[0], Integer.parseInt(kv[1]));
                } else {
                    editor.putString(kv[0], kv[1]);
                }
                editor.commit();
            } else if (args[i].equals("--tap")) {
                taps.addAll(List.of(value.split(",")));
            } else if (args[i].equals("--qualifiers")) {
                RuntimeEnvironment.setQualifiers(value);
            } else if (args[i].equals("--wait")) {
                waitSeconds = Integer.parseInt(value);
            } else if (args[i].equals("--screenshot")) {
                screenshot = value;
            }
        }
        ContentServer server = data == null ? null
                : ContentServer.start(new File(data), new File(System.getProperty("javax.net.ssl.trustStore")));
        try {
            System.out.println("== package " + app.getPackageName());
            ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class, intent).setup();
            SecondActivity activity = controller.get();
            settle(waitSeconds);
            show(activity, "launch");
            for (String tap : taps) {
                if (tap.equals("back")) {
                    activity.onBackPressed();
                } else {
                    int id = app.getResources().getIdentifier(tap, "id", app.getPackageName());
                    View item = activity.findViewById(id);
                    if (item != null && item.isShown()) {
                        item.performClick();
                    } else {
                        visibleDrawer(activity).getMenu().performIdentifierAction(id, 0);
                    }
                }
                settle(1);
                show(activity, "after " + tap);
            }
            saveScreenshot(activity, screenshot);
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NavigationView visibleDrawer(SecondActivity activity) {
        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        return drawer.getVisibility() == View.VISIBLE ? drawer : activity.findViewById(R.id.navigation_view_ai_calorie);
    }

    private static void show(SecondActivity activity, String when) {
        System.out.println("== screen " + when);
        BottomNavigationView bar = activity.findViewById(R.id.nav_view);
        if (bar.getVisibility() != View.VISIBLE) {
            bar = activity.findViewById(R.id.nav_view_ai_calorie);
        }
        if (bar.getVisibility() == View.VISIBLE) {
            System.out.println("bottom bar: " + titles(bar.getMenu()) + ", checked: " + bar.getMenu().findItem(bar.getSelectedItemId()).getTitle());
        } else {
            NavigationView drawer = visibleDrawer(activity);
            StringBuilder checked = new StringBuilder();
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("started: " + started.getComponent() + " " + started.getExtras());
        }
    }

    private static List<String> titles(android.view.Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(String.valueOf(menu.getItem(i).getTitle()));
        }
        return titles;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void saveScreenshot(SecondActivity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawARGB(128, 0, 0, 0);
            canvas.save();
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + new File(file).getAbsolutePath());
    }
}
