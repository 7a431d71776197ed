/*
 * Robolectric tests that launch SecondActivity against a local content server, which answers from
 * files in a temporary folder. They check what the activity writes to the prefs.xml preferences,
 * the splash dialog it shows, its recent-recipe lookup and its launch counters. Each test writes
 * the server's answers with serve before launching. launch resets appOpenedtime and sets the
 * splash flag before building the activity. Answers arrive off the main thread, so results are
 * polled with await, which idles the main looper between checks, or waited out with settle.
 */
package keto.weightloss.diet.plan.Data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import contentserver.ContentServer;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.MainActivity;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Launches SecondActivity against the content-server stand-in serving a temp folder. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * Paths, under the served folder, of the answers the tests write. The first test ties ARTICLES
     * to articlejsonval, WORKOUTS to homeWorkoutsjsonval, STORIES to ketoFeaturedStories, DIET to
     * supplementaryDietjsonval and PLANS to otherPlanData.
     */
    private static final String ARTICLES = "article-console/get-articles-api.php", WORKOUTS = "walking-running-jogging-cycling/get-plans-combined-api.php",
            STORIES = "story-console/get-stories-api.php", DIET = "csv-to-api/data-api.php", PLANS = "diet-plan-console/get-diet-plans-api.php";
    /**
     * A fresh folder for each test, so answers written by one test never reach another.
     */
    @Rule public TemporaryFolder data = new TemporaryFolder();
    private ContentServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The server is given the trust store named by the javax.net.ssl.trustStore system
        // property. The run must set that property, since a null path makes the File constructor
        // throw.
        server = ContentServer.start(data.getRoot(), new File(System.getProperty("javax.net.ssl.trustStore")));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // A static field outlives each test, so it is reset here to keep one test's value from
        // carrying into the next.
        SecondActivity.showjsonsplah = false;
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so the server is always stopped before the next setUp
        // starts one.
        server.stop();
    }

    private void serve(String path, String body) throws Exception {
        File f = new File(data.getRoot(), path);
        // Creates the nested folders the path names, such as article-console for ARTICLES.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body.getBytes());
    }

    private SecondActivity launch(boolean splash) {
        prefs.edit().putInt("appOpenedtime", 0).apply();
        // Set before the activity is built, so the flag is already in place while setup() runs.
        SecondActivity.showjsonsplah = splash;
        // setup() drives the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(SecondActivity.class).setup().get();
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Polls at most 1000 times, 20 ms apart, which is about 20 seconds. The main looper is
        // idled each round so that posted callbacks which store results can run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    // Lets answers still on their way arrive.
    private static void settle() throws Exception {
        // A fixed wait and one idle, used where a test checks that something did not change, a
        // condition polling cannot wait for.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dailyDownloadsAreStoredOnLaunch() throws Exception {
        serve(ARTICLES, "[{\"title\":\"a\"},{\"title\":\"b\"}]");
        // Each of the other answers is a one-element array holding its own path, so a stored value
        // shows which request it came from.
        for (String p : new String[]{WORKOUTS, STORIES, DIET, PLANS}) serve(p, "[\"" + p + "\"]");
        launch(false);
        await(() -> prefs.contains("articlejsonval") && prefs.contains("homeWorkoutsjsonval") && prefs.contains("ketoFeaturedStories")
                && prefs.contains("supplementaryDietjsonval") && prefs.contains("otherPlanData"));
        // Two, the number of entries in the served articles array.
        assertEquals(2, prefs.getInt("jsonvalLength", 0));
        assertEquals("[\"" + WORKOUTS + "\"]", prefs.getString("homeWorkoutsjsonval", ""));

        // Same day: articles and stories wait for the next day, other plans stay while cached.
        for (String p : new String[]{ARTICLES, WORKOUTS, STORIES, DIET, PLANS}) serve(p, "[\"new\"]");
        launch(false);
        // Waiting for these two keys to change first shows the second launch's downloads ran
        // before the unchanged keys are checked.
        await(() -> prefs.getString("homeWorkoutsjsonval", "").equals("[\"new\"]") && prefs.getString("supplementaryDietjsonval", "").equals("[\"new\"]"));
        settle();
        // Still 2 although the new articles answer has one entry, so the articles were not stored
        // again.
        assertEquals(2, prefs.getInt("jsonvalLength", 0));
        assertEquals("[\"" + STORIES + "\"]", prefs.getString("ketoFeaturedStories", ""));
        assertEquals("[\"" + PLANS + "\"]", prefs.getString("otherPlanData", ""));
    }

    @Test
    public void downloadAnswersThatAreNotStored() throws Exception {
        // Seeds three keys. The keys left absent only appear if the launch stores them.
        prefs.edit().putString("homeWorkoutsjsonval", "old").putString("supplementaryDietjsonval", "old").putString("ketoFeaturedStories", "old").apply();
        serve(ARTICLES, "{\"title\":\"a\"}"); // not an array: nothing stored
        serve(DIET, "");                       // empty: cached value kept
        serve(STORIES, "");                    // empty: stories store it
        serve(PLANS, "[]");                    // home workouts: 404, prefs as they were
        launch(false);
        // ketoFeaturedStories turning from old into an empty string, and otherPlanData appearing,
        // mark the downloads as done. Passing null as the default tells an absent key apart from
        // an empty value.
        await(() -> "".equals(prefs.getString("ketoFeaturedStories", null)) && prefs.contains("otherPlanData"));
        settle();
        // A non-array answer stores neither the articles nor their count.
        assertFalse(prefs.contains("articlejsonval") || prefs.contains("jsonvalLength"));
        assertEquals("old", prefs.getString("supplementaryDietjsonval", ""));
        assertEquals("old", prefs.getString("homeWorkoutsjsonval", ""));
    }

    /**
     * Waits for the latest dialog to be showing with the given message in textFlash, then checks
     * that imageFlash received a drawable.
     */
    private Dialog awaitSplash(String message) throws Exception {
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing dialog counts, so an earlier splash that has already closed is not
            // mistaken for the new one, even with the same message.
            return d != null && d.isShowing() && message.equals(((TextView) d.findViewById(R.id.textFlash)).getText().toString());
        });
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) d.findViewById(R.id.imageFlash)).getDrawable());
        return d;
    }

    @Test
    public void splashIsShownWithImageAndClickRecordsAndActs() throws Exception {
        // A 4x4 PNG written at s.png gives the splash image request a decodable answer, so the
        // drawable check in awaitSplash can pass.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(data.getRoot(), "s.png"));
        // The format slots are the message, the type, and then any extra fields with their leading
        // comma, left empty when there are none.
        String splash = "{\"message\":\"%s\",\"image\":\"https://splash.example/s.png\",\"button\":\"Go\",\"type\":\"%s\"%s}";
        serve("splash.php", "{\"showAssistant\":true,\"splashes\":[" + String.format(splash, "M1", "display", "") + "]}");
        SecondActivity activity = launch(true);
        Dialog d = awaitSplash("M1");
        assertFalse(prefs.getBoolean("showAds", true)); // missing showAds stores false
        assertTrue(prefs.getBoolean("showAssistant", false));
        // Clicking the image both closes the dialog and records M1 in the splash records of the
        // others database.
        d.findViewById(R.id.imageFlash).performClick();
        assertFalse(d.isShowing());
        assertTrue(activity.mBaseValues.db_sqlite_operations_others.checkSplashMessage("M1"));

        // M1 is recorded, so the next splash is shown; removeAdsPurchased overrides showAds.
        prefs.edit().putBoolean("removeAdsPurchased", true).apply();
        serve("splash.php", "{\"showAds\":true,\"splashes\":[" + String.format(splash, "M1", "display", "") + ","
                + String.format(splash, "M2", "url", ",\"url\":\"https://example.org/offer\"") + "]}");
        activity = launch(true);
        // With the url type, the button starts an activity whose data is the splash's url field.
        awaitSplash("M2").findViewById(R.id.flashButton).performClick();
        assertEquals("https://example.org/offer", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(prefs.getBoolean("showAds", true));

        // A recorded splash marked unlimited is shown again.
        prefs.edit().putBoolean("removeAdsPurchased", false).apply();
        // unlimited is sent as the string true, not a JSON boolean. The inapp type carries a
        // fragment field, and its button is expected to start MainActivity.
        serve("splash.php", "{\"showAds\":true,\"splashes\":[" + String.format(splash, "M1", "inapp", ",\"unlimited\":\"true\",\"fragment\":\"recipes.example/premium\"") + "]}");
        activity = launch(true);
        awaitSplash("M1").findViewById(R.id.flashButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With removeAdsPurchased cleared, the served showAds value of true is stored as it is.
        assertTrue(prefs.getBoolean("showAds", false));
    }

    @Test
    public void recentRecipesComeNewestFirstFromTheDatabase() throws Exception {
        // Launched without the splash, so only the database lookup is exercised.
        SecondActivity activity = launch(false);
        for (String code : new String[]{"r1", "r2"}) {
            // Three positional values per row: the code, a title made of T plus the code, and an
            // image name.
            activity.mBaseValues.db_sqlite_operations.getWritableDatabase().execSQL("INSERT INTO recipes VALUES (?, ?, ?)", new Object[]{code, "T" + code, code + ".png"});
        }
        SharedPreferences appPrefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // zz has no row and is skipped. For the list r1,zz,r2 the result is r2 then r1, so the
        // last code in the list comes first.
        appPrefs.edit().putString("recentRecipeCodes", "r1,zz,r2").apply();
        Recipe[] recipes = new Gson().fromJson(activity.getRecentRecipes(), Recipe[].class);
        assertEquals(2, recipes.length);
        assertEquals("r2", recipes[0].code);
        assertEquals("Tr1", recipes[1].title);
        appPrefs.edit().putString("recentRecipeCodes", "zz").apply();
        // Null, not an empty array, both when no code matches and when the list is empty.
        assertNull(activity.getRecentRecipes());
        appPrefs.edit().putString("recentRecipeCodes", "").apply();
        assertNull(activity.getRecentRecipes());
    }

    @Test
    public void launchBookkeeping() throws Exception {
        SecondActivity activity = launch(true);
        // Blocks on the splash task's result so its effects are in place before the checks.
        activity.mJsonAsyncSplash.get();
        assertFalse(BaseValues.isFirstRun());
        // The launch with the splash leaves totalAppLoad at 0; the following launch without the
        // splash raises it to 1.
        assertEquals(0, prefs.getInt("totalAppLoad", 0));
        activity = launch(false);
        assertEquals(1, prefs.getInt("totalAppLoad", 0));
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putString("lang", "de").apply();
        // lang is read from the package-named preferences file. getUrlParameters starts with a
        // question mark, while append_UrlParameters starts with an ampersand, for an address that
        // already has a query.
        assertEquals("?lang=de&package=keto.weightloss.diet.plan&version=1.0", activity.mBaseValues.getUrlParameters());
        assertEquals("&lang=de&package=keto.weightloss.diet.plan&version=1.0", activity.mBaseValues.append_UrlParameters());
    }
}
