/*
 * Robolectric tests of SecondActivity's tab switching when ads are allowed. Each counted switch
 * raises adShowCounter in prefs.xml. On the switch made while the counter is at 3, a
 * RemoveAdsDialog appears, the counter drops to 1, and the chosen tab is shown only after the
 * dialog closes. Bottom-bar clicks and, under a tablet-width configuration, drawer menu actions
 * are both covered. So are three stored flags that keep the dialog from ever appearing.
 */
package keto.weightloss.diet.plan.walking_files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.dialog.RemoveAdsDialog;

@RunWith(RobolectricTestRunner.class)
public class AdTabSwitchTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        SecondActivity.showjsonsplah = false;
        // Static fields survive between tests, so both are set before every launch.
        SecondActivity.appCountIncrease = true;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    private SecondActivity launch() {
        SecondActivity a = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // Idles the main looper so the launch's own tab selection, and anything it posts, finish
        // before prefs are read.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private Fragment click(SecondActivity a, int id) {
        // Id 0 means no click: the call then only idles the looper and returns the shown fragment,
        // which is how a test sees the tab that appears after the dialog closes.
        if (id != 0) a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns whatever fragment sits in fragment_container, which callers compare by identity
        // with the activity's fragment fields.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void adOnCounterThreeThenDialogThenTab() {
        prefs.edit().putBoolean("showAds", true).commit();
        SecondActivity a = launch();
        // The launch's own selection of the You tab is the first counted switch.
        assertEquals(1, prefs.getInt("adShowCounter", -1));
        assertSame(a.fastingFragment, click(a, R.id.trackItem));
        assertSame(a.videoListFragment, click(a, R.id.diaryItem));
        // The counter reads 1 after launch, 2 after the track tab and 3 after the diary tab.
        assertEquals(3, prefs.getInt("adShowCounter", -1));

        // This tap takes the ad path instead of switching, so the diary's fragment stays in place.
        assertSame(a.videoListFragment, click(a, R.id.articleItem));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RemoveAdsDialog && dialog.isShowing());
        assertEquals(1, prefs.getInt("adShowCounter", -1));
        dialog.findViewById(R.id.removeAdsClose).performClick();
        // Once the dialog is dismissed, the pending article tab is committed.
        assertSame(a.articleFragment, click(a, 0));
        assertFalse(dialog.isShowing());

        assertSame(a.newAllFragment, click(a, R.id.allItem));
        // The next switch is counted again, taking the counter from 1 to 2.
        assertEquals(2, prefs.getInt("adShowCounter", -1));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void drawerTabCommittedAfterAdOnTablet() {
        prefs.edit().putBoolean("showAds", true).commit();
        SecondActivity a = launch();
        // Four drawer selections in a row without idling. The test expects a showing
        // RemoveAdsDialog and, after it closes, the article tab, which was chosen last.
        for (int id : new int[]{R.id.trackItem, R.id.diaryItem, R.id.allItem, R.id.articleItem}) {
            ((NavigationView) a.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RemoveAdsDialog && dialog.isShowing());
        dialog.findViewById(R.id.removeAdsClose).performClick();
        assertSame(a.articleFragment, click(a, 0));
    }

    @Test
    public void noAdWhenBoughtOrNotAllowed() {
        for (String flag : new String[]{"purchased", "removeAdsPurchased", "showAds"}) {
            // Each round clears prefs, allows ads, then sets one blocking condition: purchased or
            // removeAdsPurchased set to true, or, in the showAds round, showAds itself overwritten
            // with false, since the later put in one editor wins.
            prefs.edit().clear().putBoolean("showAds", true).putBoolean(flag, !flag.equals("showAds")).commit();
            SecondActivity a = launch();
            // The flag name is passed as the assertion message, so a failure names its round.
            assertSame(flag, a.fastingFragment, click(a, R.id.trackItem));
            assertSame(flag, a.videoListFragment, click(a, R.id.diaryItem));
            assertSame(flag, a.articleFragment, click(a, R.id.articleItem));
            assertSame(flag, a.newAllFragment, click(a, R.id.allItem));
            // No dialog in any round, even though the launch's switch plus four clicks go past the
            // count that raises it when ads are allowed.
            assertNull(flag, ShadowDialog.getLatestDialog());
        }
    }
}
