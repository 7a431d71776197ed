/*
 * Robolectric tests that launch SecondActivity and check which promotion screen it opens next: the
 * one-time premium offer, a premium card in MainActivity, the chat assistant, or a resumed
 * exercise session. Before each launch, a test seeds the "prefs.xml" SharedPreferences that the
 * launch reads. setUp resets SecondActivity's static flags and the purchase answer, so no earlier
 * test's state carries over. The helpers build and resume the activity and drain the main looper.
 * They also pop the next started intent and assert its target class, and read a TextView's text.
 */
package keto.weightloss.diet.plan.walking_files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aravind.onetimepurchase.OneTimeSDK;
import com.aravind.onetimepurchase.PremiumOneTime;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_activity.ExerciseActivity;

@RunWith(RobolectricTestRunner.class)
public class PromoRoutesTest {
    /**
     * The prefs.xml store that the launch logic reads and writes, such as the intro flag, the open
     * count and the purchase flag.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Static fields keep their values across tests in one JVM, so they are set here each time.
        // The JSON splash is off, launches count as opens, and the purchase answer is unpaid.
        SecondActivity.showjsonsplah = false;
        SecondActivity.appCountIncrease = true;
        OneTimeSDK.setPaidForTest(false);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    private SecondActivity launch() {
        // setup() runs create, start and resume. Idling the main looper then runs work posted
        // during those calls, so any activity started from a posted runnable is already recorded.
        SecondActivity a = Robolectric.buildActivity(SecondActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private Intent started(Activity a, Class<?> expected) {
        // Pops the intent, so a second call sees the next one. If nothing was started, the call
        // returns null and the test fails on getComponent().
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private String text(Activity a, int id) {
        // The cast assumes the id names a TextView in the activity's current layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void secondCountedOpenOffersOneTimePremium() {
        // With the intro flag set and one open stored, this launch is the second counted open, and
        // it routes to the one-time premium offer.
        prefs.edit().putBoolean("showindtroductory", true).putInt("appOpenedtime", 1).commit();
        SecondActivity a = launch();
        // The offer is built from the very intent SecondActivity started, so it sees the same
        // extras and package.
        PremiumOneTime p = Robolectric.buildActivity(PremiumOneTime.class, started(a, PremiumOneTime.class)).setup().get();
        // The offer's buttons are reached by position under the content root: child 1 is Buy and
        // child 2 is Close. A layout reorder would break these lookups.
        ViewGroup offer = (ViewGroup) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
        offer.getChildAt(1).performClick(); // Buy, answered unpaid
        // An unpaid answer starts nothing, finishes neither activity and leaves "purchased" false.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing() || p.isFinishing() || prefs.getBoolean("purchased", false));
        offer.getChildAt(2).performClick(); // Close
        // Close restarts SecondActivity with target "none" and finishes both the old
        // SecondActivity and the offer.
        assertEquals("none", started(a, SecondActivity.class).getStringExtra("target"));
        assertTrue(a.isFinishing() && p.isFinishing());
    }

    @Test
    public void promoRoutesOpenTheirCards() throws Exception {
        // At the third open the card is one of three values, so any of them passes. The failure
        // message shows which one came.
        prefs.edit().putBoolean("showindtroductory", true).putInt("appOpenedtime", 3).commit();
        String card = started(launch(), MainActivity.class).getStringExtra("fromCardView");
        assertTrue(card, card.matches("fromCard(Ribson|NotifyPremium|View)"));

        // clear() drops the intro flag and open count. A stored six-month trial price alone routes
        // to the "first" card, whose message must show that price.
        prefs.edit().clear().putString("6month_trial", "$29.99").commit();
        Intent first = started(launch(), MainActivity.class);
        assertEquals("fromCardViewFirst", first.getStringExtra("fromCardView"));
        MainActivity m = Robolectric.buildActivity(MainActivity.class, first).setup().get();
        assertTrue(text(m, R.id.promoMessage).contains("$29.99"));
        m.findViewById(R.id.promoClose).performClick();
        assertTrue(m.isFinishing());
        // Card suffixes and expected titles are paired by index.
        String[] cards = {"Ribson", "NotifyPremium", "View"}, titles = {"Premium meal plans", "Your Premium offer", "Go Premium"};
        for (int i = 0; i < 3; i++) {
            // Each MainActivity is built from a bare intent carrying only the card extra, with no
            // launch from SecondActivity.
            m = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromCardView", "fromCard" + cards[i])).setup().get();
            assertEquals(titles[i], text(m, R.id.promoTitle));
        }

        // An inapp splash naming a cookbook://app (recipes.example) page opens the card.
        File png = File.createTempFile("splash", ".png");
        // A real 4x4 PNG on disk gives the image loader a local file to decode for the splash
        // image.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        SecondActivity a = launch();
        // The splash code reads the loader from this field, so it is set by hand before
        // onPostExecute runs.
        a.nostra_imageloader = ImageLoader.getInstance();
        // jsonAsyncSplash is an inner class, so it needs the enclosing activity instance.
        SecondActivity.jsonAsyncSplash splash = a.new jsonAsyncSplash();
        splash.showSplash = true;
        splash.splashType = "inapp";
        splash.fragment = "cookbook://app/premium";
        splash.imgUrl = "file://" + png.getPath();
        // Calling onPostExecute directly skips any fetch. The splash acts on the fields set above,
        // and null is passed as the result.
        splash.onPostExecute(null);
        // The loop polls up to 200 times, 20 ms apart, about four seconds in all. Each pass idles
        // the main looper so the callback that shows the dialog can run.
        for (int n = 0; n < 200 && ShadowDialog.getLatestDialog() == null; n++) { // the image loads off the main thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.flashButton).performClick();
        // The inapp splash opens MainActivity with "fromCardView" as the card extra.
        assertEquals("fromCardView", started(a, MainActivity.class).getStringExtra("fromCardView"));
    }

    @Test
    public void chatBotOnlyWhenItsConditionsHold() {
        SecondActivity a = launch();
        // Each round breaks one named condition, and the empty string breaks none. So only the
        // last round may open the assistant, and the name doubles as the failure message.
        for (String unmet : new String[]{"appOpenedtime", "showAssistant", "KetoAssistantApps", "lang", ""}) {
            // An open count of 3 fails where 4 passes. KetoAssistantApps must equal this app's own
            // package name to pass.
            prefs.edit().putInt("appOpenedtime", unmet.equals("appOpenedtime") ? 3 : 4).putBoolean("showAssistant", !unmet.equals("showAssistant"))
                    .putString("KetoAssistantApps", unmet.equals("KetoAssistantApps") ? "other.app" : a.getPackageName()).commit();
            // The language is read from a separate SharedPreferences file named after the package,
            // not from prefs.xml.
            a.getSharedPreferences(a.getPackageName(), Context.MODE_PRIVATE).edit().putString("lang", unmet.equals("lang") ? "de" : "en").commit();
            Intent opened = null;
            // Sixty tries at one in three leave about a 1 in 36 million chance of never opening
            // when all conditions hold.
            for (int n = 0; n < 60 && opened == null; n++) { // one draw in three opens it
                a.openChatBot();
                opened = shadowOf(a).getNextStartedActivity();
            }
            assertEquals(unmet, unmet.isEmpty(), opened != null);
            if (opened != null) {
                // The target class and the deeplink are joined by one space so a single assertion
                // checks both.
                assertEquals("keto.weightloss.diet.plan.Activities.MainActivity recipes.example/ketoassistant", opened.getComponent().getClassName() + " " + opened.getStringExtra("deeplinkURL"));
                AppCompatActivity m = Robolectric.buildActivity(keto.weightloss.diet.plan.Activities.MainActivity.class, opened).setup().get();
                // The assistant's MainActivity places AssistantFragment straight into
                // android.R.id.content.
                assertTrue(m.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof AssistantFragment);
            }
        }
    }

    @Test
    public void exerciseSessionResumesAsStored() throws Exception {
        // With exerciseService set, the launch goes to ExerciseActivity and rebuilds the session
        // from the stored pack name, entries, total and image.
        prefs.edit().putBoolean("exerciseService", true).putLong("totalDurationExe", 95).putString("pack_name_Exe", "Morning")
                .putString("exerciseListVal", "[{title:Squat,duration:30,loop:2},{title:Plank,duration:45},{title:Jump,duration:20,loop:3}]")
                .putString("imageUrlVal", "https://api.example/pack.png").commit();
        Intent i = started(launch(), ExerciseActivity.class);
        // Plank has no loop of its own, so its entry gets 2 from Squat before it.
        assertEquals(2, new JSONArray(i.getStringExtra("exercises")).getJSONObject(1).getInt("loop")); // kept from the entry before
        // The intent's loop extra is the one taken from the last entry, Jump's 3.
        assertEquals(3, i.getIntExtra("loop", 0)); // the last value
        assertEquals("https://api.example/pack.png", i.getStringExtra("imageUrl"));
        ExerciseActivity e = Robolectric.buildActivity(ExerciseActivity.class, i).setup().get();
        assertEquals("Morning", text(e, R.id.exercisePackName));
        assertEquals("Squat: 30 s\nPlank: 45 s\nJump: 20 s", text(e, R.id.exerciseList));
        // The stored total of 95 also equals 30 + 45 + 20.
        assertEquals("Loops: 3 Total duration: 95 s", text(e, R.id.exerciseLoops) + " " + text(e, R.id.exerciseTotal));
    }
}
