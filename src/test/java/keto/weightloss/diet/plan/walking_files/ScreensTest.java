/*
 * Robolectric tests for SecondActivity's main screen. They cover which navigation bar or drawer
 * shows, which tab fragment opens for each package name, language and intent extra, the
 * back-button rules, the launch bookkeeping in prefs.xml, voice input on the AI calorie tab, and
 * the addHour date helper. launch() first makes the app run under one of three package names
 * through asPackage. It then stores the language in that package's preferences, builds the
 * activity and idles the main looper. Tests inspect fragment_container and the selected nav item
 * through small static helpers, and one test may launch several times under different packages.
 */
package keto.weightloss.diet.plan.walking_files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.mealtrackx.fragments.DiaryFragment2;

import java.util.ArrayList;
import java.util.Arrays;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.aicalorie.AiCalorieFragment;
import keto.weightloss.diet.plan.walking_files.articles.ArticleFragment;
import keto.weightloss.diet.plan.walking_files.articles.ArticleRead;
import keto.weightloss.diet.plan.walking_files.dialog.RemoveAdsDialog;
import keto.weightloss.diet.plan.walking_files.newAllDiet.NewAllFragment;
import keto.weightloss.diet.plan.walking_files.newYouDiet.NewYouFragment;
import keto.weightloss.diet.plan.walking_files.stories.StoriesFragment;
import keto.weightloss.diet.plan.walking_files.video_page.VideoListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The three package names the app can run as. The package chooses the bottom bar and the
     * default tab.
     */
    static final String KETO = "keto.weightloss.diet.plan", AI = "calorie.calculator.counter.lose.weight", CAL = "calorie.counter.to.lose.weight";

    @Before
    public void reset() {
        SecondActivity.showjsonsplah = false;
        SecondActivity.appCountIncrease = true;
    }

    // Runs the app as another package: every context's getPackageName() reads the LoadedApk's name, and
    // SecondActivity's manifest entry (theme) is copied to that package for Robolectric to find.
    static void asPackage(String pkg) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Copies the ActivityInfo registered for the real package, so the copy keeps
        // SecondActivity's theme and other manifest settings.
        ActivityInfo info = new ActivityInfo(app.getPackageManager().getActivityInfo(
                new ComponentName(app.getApplicationInfo().packageName, SecondActivity.class.getName()), 0));
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        // The private field is changed in place on the shared LoadedApk. The new name holds for
        // every later launch in the test until asPackage is called again.
        ReflectionHelpers.setField(ReflectionHelpers.getField(app.getBaseContext(), "mPackageInfo"), "mPackageName", pkg);
    }

    static SecondActivity launch(String pkg, String lang, Intent intent) throws Exception {
        asPackage(pkg);
        // The language goes into a preferences file named after the package, which is the one the
        // app reads for "lang". apply() updates memory at once, so the launch below sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences(pkg, Context.MODE_PRIVATE).edit().putString("lang", lang).apply();
        // The intent is passed through, so its extras reach onCreate.
        SecondActivity a = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        idle();
        return a;
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    static SharedPreferences prefs() { return RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE); }
    /**
     * Returns null when nothing has been committed to the container.
     */
    static Fragment shown(SecondActivity a) { return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container); }
    /**
     * Idling after the click lets the fragment transaction commit before the caller inspects the
     * container.
     */
    static void tap(Activity a, int id) { a.findViewById(id).performClick(); idle(); }
    static int selected(Activity a, int nav) { return ((BottomNavigationView) a.findViewById(nav)).getSelectedItemId(); }

    /**
     * Flattens a view tree depth-first: each TextView adds its text plus "|", and other leaves add
     * nothing. For example, a group holding TextViews "Plan A" and "Diet B" gives "Plan A|Diet
     * B|".
     */
    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += text(((ViewGroup) v).getChildAt(i));
        return s;
    }

    @Test
    public void phoneStartAndLaunchBookkeeping() throws Exception {
        // A paid user, so the one-time purchase check sets assistantNewPremium on the first
        // launch.
        prefs().edit().putBoolean("purchased", true).apply();
        SecondActivity a = launch(KETO, "en", new Intent());
        // On a phone layout the bottom bar shows and the side drawer is gone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.nav_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.navigation_view).getVisibility());
        assertEquals(R.id.youItem, selected(a, R.id.nav_view));
        assertTrue(shown(a) instanceof NewYouFragment);
        String seed = prefs().getString("shoppingSeedVal", "");
        // The shopping seed is stored as exactly four digits.
        assertTrue(seed.matches("\\d{4}"));
        // The default of 9 proves that 0 was actually written and is not just a missing key.
        assertEquals(0, prefs().getInt("homeWorkoutDayCount", 9));
        assertTrue(prefs().getBoolean("assistantNewPremium", false));
        // The first launch counts one open, because appCountIncrease is on.
        assertEquals(1, prefs().getInt("appOpenedtime", 0));
        // Same day, now unpaid: seed, day count and the one-time purchase check stay; the open still counts.
        prefs().edit().putBoolean("purchased", false).apply();
        // A second launch on the same day: the values checked below show what is recomputed and
        // what is kept.
        launch(KETO, "en", new Intent());
        assertEquals(seed, prefs().getString("shoppingSeedVal", ""));
        assertEquals(0, prefs().getInt("homeWorkoutDayCount", 9));
        assertFalse(prefs().getBoolean("newAssistantParameter", false));
        assertEquals(2, prefs().getInt("appOpenedtime", 0));
    }

    /**
     * The sw600dp qualifier selects the tablet layout, where the navigation_view drawer replaces
     * the bottom bar.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletDrawerKeepsOneCheckedItemAndShowsRemoveAdsAfterAd() throws Exception {
        // Ads on, so switching tabs can lead to an ad and then the remove-ads dialog.
        prefs().edit().putBoolean("showAds", true).apply();
        SecondActivity a = launch(KETO, "en", new Intent());
        NavigationView drawer = a.findViewById(R.id.navigation_view);
        assertNotEquals(View.GONE, drawer.getVisibility()); // closed drawers are INVISIBLE
        assertEquals(View.GONE, a.findViewById(R.id.nav_view).getVisibility());
        Menu menu = drawer.getMenu();
        assertTrue(menu.findItem(R.id.youItem).isChecked());
        // Three switches in a row: All, Diary, Articles. The switch at the end of the test is the
        // fourth.
        for (int id : new int[]{R.id.allItem, R.id.diaryItem, R.id.articleItem}) menu.performIdentifierAction(id, 0);
        idle();
        assertTrue(shown(a) instanceof ArticleFragment);
        int checked = 0;
        // Counts checked drawer items, to show that switching unchecks the old item and leaves
        // exactly one checked.
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isChecked()) checked++;
        assertEquals(1, checked);
        assertTrue(menu.findItem(R.id.articleItem).isChecked());
        menu.performIdentifierAction(R.id.allItem, 0); // fourth switch: the ad, then RemoveAdsDialog
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RemoveAdsDialog);
    }

    @Test
    public void packageAndLanguageChooseTabs() throws Exception {
        // The AI package gets its own bottom bar, nav_view_ai_calorie, and starts on the track
        // item with AiCalorieFragment.
        SecondActivity a = launch(AI, "en", new Intent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.nav_view_ai_calorie).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.nav_view).getVisibility());
        assertEquals(R.id.trackItem, selected(a, R.id.nav_view_ai_calorie));
        assertTrue(shown(a) instanceof AiCalorieFragment);
        // The calorie package uses the regular bar but starts on the track tab with
        // DiaryFragment2.
        a = launch(CAL, "en", new Intent());
        assertTrue(shown(a) instanceof DiaryFragment2);
        assertEquals(R.id.trackItem, selected(a, R.id.nav_view));
        // German drops the article and track items but keeps diary. Spanish below keeps only two
        // items, diary not among them.
        Menu de = ((BottomNavigationView) launch(KETO, "de", new Intent()).findViewById(R.id.nav_view)).getMenu();
        assertNull(de.findItem(R.id.articleItem));
        assertNull(de.findItem(R.id.trackItem));
        assertNotNull(de.findItem(R.id.diaryItem));
        Menu es = ((BottomNavigationView) launch(KETO, "es", new Intent()).findViewById(R.id.nav_view)).getMenu();
        assertNull(es.findItem(R.id.diaryItem));
        assertEquals(2, es.size());
    }

    @Test
    public void tabsShowCachedContentAndArticleOpensReader() throws Exception {
        // Cached JSON lists in prefs.xml feed the You and All tabs, so they fill without any
        // network call.
        prefs().edit().putString("homeWorkoutsjsonval", "[{\"title\":\"Plank plan\",\"description\":\"10 min\"}]")
                .putString("articlejsonval", "[{\"title\":\"Keto basics\",\"url\":\"https://api.example/a1\",\"image\":\"\"}]")
                .putString("otherPlanData", "[{\"title\":\"Plan A\"}]").putString("supplementaryDietjsonval", "[{\"title\":\"Diet B\"}]").apply();
        SecondActivity a = launch(KETO, "en", new Intent());
        View box = a.findViewById(R.id.fragment_container);
        // The You tab shows each workout's title and description in one TextView, split by a
        // newline.
        assertTrue(text(box).contains("Plank plan\n10 min"));
        tap(a, R.id.allItem);
        // The All tab shows other plans first and supplementary diets after them, in adjacent
        // TextViews.
        assertTrue(text(box).contains("Plan A|Diet B"));
        // The diary item opens the video list. The diary itself, DiaryFragment2, is on the track
        // item.
        tap(a, R.id.diaryItem);
        assertTrue(shown(a) instanceof VideoListFragment);
        tap(a, R.id.trackItem);
        assertTrue(shown(a) instanceof DiaryFragment2);
        tap(a, R.id.articleItem);
        ViewGroup list = a.findViewById(R.id.listItems);
        // The first article's row sits at index 1 of listItems.
        assertEquals("Keto basics", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleRead.class.getName(), read.getComponent().getClassName());
        // The reader loads the article URL carried in the intent into its WebView.
        ArticleRead reader = Robolectric.buildActivity(ArticleRead.class, read).setup().get();
        WebView page = reader.findViewById(R.id.screenWebView);
        assertEquals("https://api.example/a1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void backRulesAndStories() throws Exception {
        SecondActivity a = launch(KETO, "en", new Intent());
        // In English, back from the You tab moves to the track tab instead of exiting.
        a.onBackPressed();
        idle();
        assertTrue(shown(a) instanceof DiaryFragment2);
        assertEquals(R.id.trackItem, selected(a, R.id.nav_view));
        // Back from the track tab asks before exit. The negative button keeps the activity open,
        // and the positive button finishes it.
        a.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.sure_to_exit), shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        // Stories: back walks the WebView history, then clears backtostory and opens the tracker.
        a = launch(KETO, "en", new Intent());
        // The stories tab is shown by hand, setting both selectedFragment and the container, since
        // no nav item is tapped.
        a.selectedFragment = a.storiesFragment;
        a.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, a.storiesFragment).commit();
        idle();
        prefs().edit().putBoolean("backtostory", true).apply();
        // While the WebView can go back, back calls goBack once and stays on stories.
        shadowOf(a.storiesFragment.storiesWebView).setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, shadowOf(a.storiesFragment.storiesWebView).getGoBackInvocations());
        assertTrue(a.selectedFragment instanceof StoriesFragment);
        shadowOf(a.storiesFragment.storiesWebView).setCanGoBack(false);
        // Once the WebView has no history, back clears backtostory and opens the tracker.
        a.onBackPressed();
        idle();
        assertFalse(prefs().getBoolean("backtostory", true));
        assertTrue(shown(a) instanceof DiaryFragment2);
        // Not English: back from another tab goes to You, and from You it asks before exit.
        a = launch(KETO, "fr", new Intent());
        tap(a, R.id.allItem);
        a.onBackPressed();
        idle();
        assertTrue(shown(a) instanceof NewYouFragment);
        assertEquals(R.id.youItem, selected(a, R.id.nav_view));
        a.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void intentExtrasChooseTabAndReader() throws Exception {
        // showCalorieTracker makes the AI package open the diary instead of its default AI calorie
        // tab.
        SecondActivity a = launch(AI, "en", new Intent().putExtra("showCalorieTracker", true));
        assertTrue(shown(a) instanceof DiaryFragment2);
        a = launch(KETO, "en", new Intent().putExtra("showArticles", true));
        assertTrue(shown(a) instanceof ArticleFragment);
        assertEquals(R.id.articleItem, selected(a, R.id.nav_view));
        // Either notification extra opens the You tab, even for the calorie package, whose default
        // is the diary.
        for (String extra : new String[]{"fromMealNotification", "fromWorkoutNotification"}) {
            a = launch(CAL, "en", new Intent().putExtra(extra, true));
            assertTrue(shown(a) instanceof NewYouFragment);
            assertEquals(R.id.youItem, selected(a, R.id.nav_view));
        }
        // Both seeds exist beforehand, so the check below shows that preferenceChange removes
        // them.
        prefs().edit().putString("MainDataSeed", "x").putString("ExploreDataSeed", "y").apply();
        // readerfragment together with articlereader makes the launch start ArticleRead with that
        // URL.
        a = launch(KETO, "en", new Intent().putExtra("preferenceChange", true)
                .putExtra("readerfragment", true).putExtra("articlereader", "https://api.example/a2"));
        assertFalse(prefs().contains("MainDataSeed") || prefs().contains("ExploreDataSeed"));
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleRead.class.getName(), read.getComponent().getClassName());
        assertEquals("https://api.example/a2", read.getStringExtra("articlereader"));
        // A result for request code 1007 restarts SecondActivity with target "none" and finishes
        // the current one.
        shadowOf(a).callOnActivityResult(1007, Activity.RESULT_OK, null);
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("none", restart.getStringExtra("target"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void openFastingFragmentScrollsToFasting() throws Exception {
        SecondActivity a = launch(KETO, "en", new Intent());
        tap(a, R.id.trackItem);
        // The diary starts scrolled to the top when opened from its tab.
        assertEquals(0, a.findViewById(R.id.diaryScroll).getScrollY());
        tap(a, R.id.youItem);
        // openFastingFragment switches to the diary, and the scrollToFasting flag is left false
        // afterwards. The default of true proves it was written. The diary then ends up scrolled
        // down.
        a.openFastingFragment();
        idle();
        assertTrue(shown(a) instanceof DiaryFragment2);
        assertFalse(prefs().getBoolean("scrollToFasting", true));
        assertTrue(a.findViewById(R.id.diaryScroll).getScrollY() > 0);
    }

    @Test
    public void aiCalorieVoiceInput() throws Exception {
        SecondActivity a = launch(AI, "en", new Intent());
        // The voice button starts speech recognition for a result, with the speak_now prompt.
        tap(a, R.id.voiceButton);
        Intent speech = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        assertEquals(a.getString(R.string.speak_now), speech.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        // The first result is URL-encoded and appended to ai_calorie_url: "2 eggs & toast" becomes
        // "2+eggs+%26+toast", with spaces as "+" and "&" as "%26".
        shadowOf(a).receiveResult(speech, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("2 eggs & toast"))));
        WebView page = a.findViewById(R.id.aiCalorieWebView);
        assertEquals(a.getString(R.string.ai_calorie_url) + "2+eggs+%26+toast", shadowOf(page).getLastLoadedUrl());
        // With activity checks on, Robolectric finds no handler for the speech intent. The app
        // then shows the speech_not_supported toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(a, R.id.voiceButton);
        assertEquals(a.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addHour() {
        // Two hours added to 23:00 on the last day of the year roll over the day, month and year
        // to 01:00. The format is day-month-year with a 24-hour time. Text that does not parse
        // gives null.
        assertEquals("01-01-2024 01:00:00", SecondActivity.addHour("31-12-2023 23:00:00", 2));
        assertNull(SecondActivity.addHour("tomorrow", 2));
    }
}
