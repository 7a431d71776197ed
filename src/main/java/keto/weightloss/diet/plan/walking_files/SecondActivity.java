/*
 * Hosts the app's main tabbed screen: one fragment at a time sits in fragment_container, and the
 * user picks it from a bottom bar on phones or from a drawer NavigationView on tablets, depending
 * on the is_phone resource. onCreate does the startup work in a fixed order. It updates counters
 * and once-per-day seeds in the "prefs.xml" preferences, subscribes to messaging topics, refreshes
 * JSON caches from the server when online, and schedules WorkManager reminders. It then decides
 * whether to open a premium, paywall, assistant or splash screen, and finally chooses the first
 * tab and applies any intent extras that override it. selectedFragment is the state shared by the
 * navigation listeners, onBackPressed and the interstitial ad callbacks. Every tab switch goes
 * through an ad gate driven by the "adShowCounter" preference, and the splash AsyncTask writes the
 * server's showAds and showAssistant flags that this gate and openChatBot read later.
 */
package keto.weightloss.diet.plan.walking_files;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.work.Constraints;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.aravind.onetimepurchase.BrowserData;
import com.aravind.onetimepurchase.OneTimeSDK;
import com.aravind.onetimepurchase.PremiumOneTime;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mealtrackx.fragments.DiaryFragment2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.aicalorie.AiCalorieFragment;
import keto.weightloss.diet.plan.exercise_activity.ExerciseActivity;
import keto.weightloss.diet.plan.walking_files.articles.ArticleFragment;
import keto.weightloss.diet.plan.walking_files.articles.ArticleRead;
import keto.weightloss.diet.plan.walking_files.community.CommunityFragment;
import keto.weightloss.diet.plan.walking_files.diabetes.create_story.DiabeticStories;
import keto.weightloss.diet.plan.walking_files.dialog.RemoveAdsDialog;
import keto.weightloss.diet.plan.walking_files.journal.WelcomeFragment;
import keto.weightloss.diet.plan.walking_files.newAllDiet.NewAllFragment;
import keto.weightloss.diet.plan.walking_files.newYouDiet.NewYouFragment;
import keto.weightloss.diet.plan.walking_files.new_home.NewHomeFragment;
import keto.weightloss.diet.plan.walking_files.stories.StoriesFragment;
import keto.weightloss.diet.plan.walking_files.video_page.VideoListFragment;
import keto.weightloss.diet.plan.walking_files.work_manager.WmArticleNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmJournalNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmMealNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmPremiumlNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmWorkoutNotify;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondActivity extends AppCompatActivity {

    /**
     * Every tab fragment is created once with the activity and reused on each switch, and
     * onBackPressed compares selectedFragment to these exact instances. If a tab creates a new
     * instance instead of reusing one of these fields, the identity checks there no longer match
     * it.
     */
    SettingsFragment settingsFragment = new SettingsFragment();
    CommunityFragment communityFragment = new CommunityFragment();
    VideoListFragment videoListFragment = new VideoListFragment();
    WelcomeFragment welcomeFragment = new WelcomeFragment();
    BottomNavigationView navView;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;

    // NavBottom Section Fragments
    NewHomeFragment newHomeFragment = new NewHomeFragment();
    /**
     * fastingFragment is the DiaryFragment2 instance shown for the tracker tab on packages other
     * than the AI calorie one. onBackPressed matches tracker screens by type (instanceof
     * DiaryFragment2), so it treats any instance of this class as a tracker root.
     */
    DiaryFragment2 fastingFragment = new DiaryFragment2();
    DiaryFragment2 diaryFragment2 = new DiaryFragment2();
    NewYouFragment newYouFragment = new NewYouFragment();
    NewAllFragment newAllFragment = new NewAllFragment();
    AssistantFragment assistantFragment = new AssistantFragment();
    StoriesFragment storiesFragment = new StoriesFragment();
    DiabeticStories diabeticStoriesFragment = new DiabeticStories();
    ArticleFragment articleFragment = new ArticleFragment();
    AiCalorieFragment aiCalorieFragment = new AiCalorieFragment();

    /**
     * This is the fragment the next commit will show. The package and language checks in onCreate,
     * both navigation listeners, the intent-extra handlers and onBackPressed all write it. The ad
     * callbacks read it only when the ad or the remove-ads dialog closes, so a listener must set
     * it before it shows the ad.
     */
    public Fragment selectedFragment = newYouFragment;
    SharedPreferences sharedPreferences;
    /**
     * This is static, so it lives as long as the process does. It is cleared just before the
     * splash task starts, which means a recreated activity in the same process does not start the
     * task again.
     */
    public static boolean showjsonsplah = true;
    /**
     * This is true when the is_phone boolean resource is set. It is read again in onCreate,
     * onResume and onConfigurationChanged. It decides whether navView (bottom bar) or
     * navigationView (drawer) is shown, gets the listener, and gets selection updates.
     */
    boolean isPhone = true;
    public static boolean firstInit = true;
    /**
     * These are static pixel sizes of the default display, filled in at the start of onCreate.
     * Anything that reads them before the first onCreate gets 0.
     */
    public static int screenWidth, screenHeight;
    /**
     * This loader is fetched lazily from ImageLoader.getInstance() just before the splash task
     * runs. onPostExecute then uses it to load the splash image.
     */
    ImageLoader nostra_imageloader = null;
    public BaseValues mBaseValues;
    public boolean webviewHome = true;
    public boolean webviewshouldhandleBack = false;
    public boolean communityOpens = true;

    //speech input
    private static final int REQ_CODE_SPEECH_INPUT = 2398;

    /**
     * This is set once in onCreate. Most analytics calls in this class call
     * FirebaseAnalytics.getInstance again instead of using this field.
     */
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * This holds the loaded interstitial. It is null until InterstitialAd.load succeeds and goes
     * back to null when a load fails. Both tab listeners show an ad only while this is non-null.
     */
    private InterstitialAd mInterstitialAd = null;
    /**
     * The ad request is built on the first loadAd call and reused by every later load.
     */
    AdRequest adRequest = null;
    /**
     * This is an in-memory copy of the "adShowCounter" preference, refreshed only in the tab
     * listeners' no-ad branch. When it equals 2 after a switch, a fresh interstitial is loaded.
     */
    int adShowCounter = 0;
    /**
     * This static flag gates the one-time premium flow in onCreate. It starts true and is set to
     * true again when the activity is launched with the fromOneTimeNotifiacation extra.
     */
    public static boolean appCountIncrease = true;

    /**
     * Starts an asynchronous interstitial load, but only for users with none of the purchased,
     * monthlySubscribed or sixMonthSubscribed flags. The result arrives later in the callbacks
     * below, not as a return value. removeAdsPurchased is not checked here; the tab listeners
     * check it before they show an ad.
     */
    public void loadAd() {
        try {
            // Reads the same three purchase flags that the ad gate and the one-time premium flow
            // use. A user with any one of them never loads an interstitial.
            if (!sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                if (adRequest == null) {
                    adRequest = new AdRequest.Builder().build();
                }
                // InterstitialAd.load returns at once. mInterstitialAd becomes usable only after
                // onAdLoaded runs on a later callback, so a switch made before then takes the
                // no-ad branch.
                InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_id), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("showads", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("showads", loadAdError.toString());
                        // Clearing the reference after a failed load makes the tab gate's
                        // mInterstitialAd != null check fail. Switches then keep committing
                        // directly until the next loadAd succeeds.
                        mInterstitialAd = null;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back never calls super.onBackPressed, so this method decides every back press. On a content
     * tab (all, you, welcome, community, video, settings, article), English users go to the
     * tracker tab. Non-English users go to the You tab, or get an exit dialog if they are already
     * on it. On a tracker fragment, back asks to exit. On the stories tab, back steps back through
     * the web view's history first. The diabetic stories branch is empty, so back does nothing
     * there, and any exception is swallowed by the outer catch.
     */
    @Override
    public void onBackPressed() {
        try {
            // Fragments are compared by reference, so this branch only matches the instances held
            // in this activity's fields.
            if (selectedFragment == newAllFragment || selectedFragment == newYouFragment || selectedFragment == welcomeFragment || selectedFragment == communityFragment || selectedFragment == videoListFragment || selectedFragment == settingsFragment || selectedFragment == articleFragment) {
                // The language comes from the preferences file named after the package, not from
                // "prefs.xml", and defaults to "en". English and non-English users get different
                // back targets: the tracker tab for English, the You tab otherwise.
                if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("en")) {
                    if (selectedFragment == newYouFragment) {
                        try {
                            Log.d("itcamehere", "onbackpressed acitvity");
                            // setCancelable(false) means tapping outside or pressing back again
                            // does not close the dialog; only Exit or Cancel does.
                            new AlertDialog.Builder(SecondActivity.this).setCancelable(false).setMessage(R.string.sure_to_exit)
                                    .setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            try {
                                                // finishAffinity finishes this activity and the ones
                                                // below it in the task that share its affinity. If
                                                // it throws, the code falls back to finish(), which
                                                // closes only this screen.
                                                finishAffinity();
                                            } catch (Exception e) {
                                                finish();
                                            }
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                dialog.cancel();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).create().show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On phones, setSelectedItemId below also runs the bottom-bar listener.
                        // That listener picks the You fragment again, counts the switch toward the
                        // ad gate, and can commit a second time or show an ad. On tablets,
                        // setChecked only moves the highlight.
                        selectedFragment = newYouFragment;
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                        if (isPhone) {
                            navView.setSelectedItemId(R.id.youItem);
                        } else {
                            navigationView.getMenu().findItem(R.id.youItem).setChecked(true);
                        }
                    }
                } else {
                    // On the AI calorie package the tracker tab shows aiCalorieFragment; on every
                    // other package it shows fastingFragment. This matches the choice the
                    // navigation listeners make for trackItem.
                    if (getPackageName().equals("calorie.calculator.counter.lose.weight")) {
                        selectedFragment = aiCalorieFragment;
                    } else {
                        selectedFragment = fastingFragment;
                    }
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                    if (isPhone) {
                        navView.setSelectedItemId(R.id.trackItem);
                    } else {
                        navigationView.getMenu().findItem(R.id.trackItem).setChecked(true);
                    }
                }
            } else if (selectedFragment instanceof DiaryFragment2 || selectedFragment instanceof AiCalorieFragment) {
                // This branch is reached when the current fragment is a DiaryFragment2 or an
                // AiCalorieFragment, which the tests are made by type. On those tracker roots back
                // only offers to exit, using the same non-cancelable dialog as the non-English You
                // tab.
                try {
                    Log.d("itcamehere", "onbackpressed acitvity");
                    new AlertDialog.Builder(SecondActivity.this).setCancelable(false).setMessage(R.string.sure_to_exit)
                            .setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    try {
                                        finishAffinity();
                                    } catch (Exception e) {
                                        finish();
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.cancel();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (selectedFragment == diabeticStoriesFragment) {

            } else if (selectedFragment == storiesFragment) {
                try {
                    // "backtostory" is set elsewhere. While it is true, back first walks the
                    // stories web view's history. Once there is no history left, the flag is
                    // cleared and the user lands on the tracker tab.
                    if (sharedPreferences.getBoolean("backtostory", false)) {
                        // storiesWebView is a field of StoriesFragment. If reading or using it
                        // throws, the catch below still moves the user to the tracker tab, so back
                        // is never left without an effect here.
                        if (storiesFragment.storiesWebView.canGoBack()) {
                            storiesFragment.storiesWebView.goBack();
                        } else {
                            // The flag is reset before leaving, so the next visit to the stories
                            // tab starts with the plain return-to-tracker behaviour until it is
                            // set again.
                            sharedPreferences.edit().putBoolean("backtostory", false).apply();
                            selectedFragment = fastingFragment;
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                            if (isPhone) {
                                navView.setSelectedItemId(R.id.trackItem);
                            } else {
                                navigationView.getMenu().findItem(R.id.trackItem).setChecked(true);
                            }
                        }
                    } else {
                        selectedFragment = fastingFragment;
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                        if (isPhone) {
                            navView.setSelectedItemId(R.id.trackItem);
                        } else {
                            navigationView.getMenu().findItem(R.id.trackItem).setChecked(true);
                        }
                    }

                } catch (Exception e) {
                    // Any exception in the stories branch falls back to the same tracker
                    // navigation as the normal path.
                    selectedFragment = fastingFragment;
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                    if (isPhone) {
                        navView.setSelectedItemId(R.id.trackItem);
                    } else {
                        navigationView.getMenu().findItem(R.id.trackItem).setChecked(true);
                    }
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }


    }


    /**
     * Relaunches itself, or forwards a voice transcript, and only for RESULT_OK results.
     * Everything else, including cancelled speech input, is logged and ignored. Request code 1007
     * restarts this activity. REQ_CODE_SPEECH_INPUT hands the top transcript to the AI calorie
     * screen if that screen is showing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Log.d("speeachinput", "resultcode: " + resultCode + " requestcode: " + requestCode);
            if (resultCode == RESULT_OK) {
                // The relaunch uses CLEAR_TOP and NEW_TASK with target "none", then finishes this
                // instance. That makes onCreate run again from scratch, including every startup
                // step.
                if (requestCode == 1007) {
                    try {
                        // The extras are built the same way as in the one-time notification
                        // listener in onCreate, so both paths restart the screen identically.
                        Intent intent = new Intent(SecondActivity.this, SecondActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("target", "none");
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == REQ_CODE_SPEECH_INPUT) {
                    // data can be null even when the result is OK. In that case the result is
                    // dropped without touching any fragment.
                    if (null != data) {
                        try {
                            // Get the recognized voice text
                            ArrayList<String> result = data
                                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                            // The recognizer lists its candidates best first, and only the first
                            // one is used. A missing or empty list throws here and is caught
                            // below, so nothing is forwarded.
                            String voiceText = result.get(0);
                            Log.d("speeachinput", "voiceText: " + voiceText);
                            // This asks the fragment manager what is actually in the container
                            // instead of trusting selectedFragment. If the user switched tabs
                            // while the recognizer was open, the transcript goes nowhere rather
                            // than to a hidden fragment.
                            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                            if (currentFragment instanceof AiCalorieFragment) {
                                AiCalorieFragment aiCalorieFragment = (AiCalorieFragment) currentFragment;
                                aiCalorieFragment.navigateTo(voiceText);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A configuration change such as rotation or a resize can switch the is_phone resource.
     * isPhone is read again so that later navigation calls target the right bar. Views chosen in
     * onCreate are not swapped here.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // If the resource lookup throws, isPhone keeps its previous value.
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads is_phone again before super.onResume, so that fragments resumed by super already see
     * the updated isPhone when they call back into this activity.
     */
    @Override
    protected void onResume() {
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Steps run in this order: screen metrics and shared state, preference counters and seeds,
     * topic subscriptions, network fetches, notification scheduling, the one-time premium check,
     * the choice and wiring of the navigation view, the first commit, menu pruning by language and
     * package, intent-extra overrides, the exercise resume, the splash or paywall or assistant
     * decision, and finally the first-open trial screen. Later steps read values that earlier
     * steps write, such as appOpenedtime and selectedFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds all four possible navigation views and the fragment container. Later
        // code hides the navigation view that does not apply.
        setContentView(R.layout.activity_second);

        // Screen size
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getDefaultDisplay().getMetrics reports the current window area in pixels. The result is
        // stored in the static fields so other classes can read it without a context.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Screen height and width are captured once per onCreate. Later rotations do not update
        // them here.
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        //Firebase
        try {
            // If Firebase is not available, the exception is caught and mFirebaseAnalytics stays
            // null. The later calls use getInstance directly instead.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(SecondActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "prefs.xml" is the store used by most of this class: ad counters, purchase flags, seeds
        // and cached JSON. Only the language ("lang") and recentRecipeCodes are read from the
        // separate preferences file named after the package.
        sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        //getting base values
        try {
            // mBaseValues is built with a null second argument. It is used later for URL
            // parameters, HTTP clients and the SQLite helpers. If this constructor throws, those
            // later uses fail and fall into their own catch blocks.
            mBaseValues = new BaseValues(SecondActivity.this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The total app-load counter is increased on every launch except the first run.
            if (!BaseValues.isFirstRun()) {
                BaseValues.incr_Total_appload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // isPhone must be known before the drawer setup and the navigation-view choice further
            // down, so it is read here rather than relying on onResume, which runs later.
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only tablets get the drawer toggle. Phones use the bottom bar and never touch
        // drawerLayout, so drawerLayout and drawerToggle stay null there.
        if (!isPhone) {
            drawerLayout = findViewById(R.id.drawer_layout);
            // A null toolbar is passed, so the toggle only tracks the drawer's open state.
            // syncState then sets its indicator to match the drawer's current state.
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }

        // The ad counter starts at 0 on every launch. On phones the initial setSelectedItemId runs
        // the listener once and raises it to 1. The user's manual switches then take it to 2 and
        // 3, and the next switch is the first that can show an ad.
        sharedPreferences.edit().putInt("adShowCounter", 0).apply();
        //Old user check for new assistant
        if (sharedPreferences.getBoolean("makeOldUserPurchaseCheck", true)) {
            // The flag is cleared before the check, so this migration runs once per install. A
            // user with any purchase flag, including ConsumablePremiumFullApp, gets
            // assistantNewPremium; everyone else gets newAssistantParameter.
            sharedPreferences.edit().putBoolean("makeOldUserPurchaseCheck", false).apply();
            // This is the only purchase check in onCreate that also counts
            // ConsumablePremiumFullApp.
            if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) {
                sharedPreferences.edit().putBoolean("assistantNewPremium", true).apply();
            } else {
                sharedPreferences.edit().putBoolean("newAssistantParameter", true).apply();
            }
        }
        // The first interstitial is requested early, so it has time to load before the ad gate
        // first opens on the third manual switch.
        loadAd();

        try {
            Intent intent = getIntent();
            // When the screen is opened after a preference change, the two stored seed values are
            // removed. Code that reads MainDataSeed and ExploreDataSeed then sees them as absent.
            if (intent.getBooleanExtra("preferenceChange", false)) {
                Log.d("afewgjk", "preferenceChange: " + intent.getBooleanExtra("preferenceChange", false));
                // The two removals are separate asynchronous apply calls on one preferences
                // object.
                sharedPreferences.edit().remove("MainDataSeed").apply();
                sharedPreferences.edit().remove("ExploreDataSeed").apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            Date currentDate = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String formattedDate = sdf.format(currentDate);
            Log.d("waefwe", "formattedDate : " + formattedDate);
            // The date is formatted as "dd-MMM-yyyy" in the default locale and compared as text,
            // so the day counter moves at most once per calendar day. On the first ever run the
            // stored count defaults to -1 and becomes 0. On the next distinct day it becomes 1,
            // and so on.
            if (!sharedPreferences.getString("homeWorkoutSeed", "").equals(formattedDate)) {
                sharedPreferences.edit().putString("homeWorkoutSeed", formattedDate).apply();
                // The stored value gets -1 + 1 = 0 on first use, so day numbering starts at zero.
                int homeWorkoutDayCount = sharedPreferences.getInt("homeWorkoutDayCount", -1) + 1;
                sharedPreferences.edit().putInt("homeWorkoutDayCount", homeWorkoutDayCount).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Facebook app event for reached second activity
        try {
            // This app event fires on every onCreate, including the relaunches triggered from
            // onActivityResult and the one-time listeners.
            AppEventsLogger.newLogger(SecondActivity.this).logEvent("Reached_SecondActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears premiumFromSettings on every entry, so a value set by another screen lasts only
        // until this activity is created again.
        sharedPreferences.edit().putBoolean("premiumFromSettings", false).apply();
        sharedPreferences.getString("splashMessage", "");
        Log.d("waefwe", "message item : " + sharedPreferences.getString("homeWorkoutSeed", "aabb"));
        try {
            // The shopping seed is created once. "getShoppingSeed" defaults to true and is cleared
            // right after the seed is stored, so later launches keep the same value.
            if (sharedPreferences.getBoolean("getShoppingSeed", true)) {
                Random rnd = new Random();
                // nextInt(10000) gives 0 to 9999, and "%04d" pads it to four digits. For example,
                // 42 becomes "0042" and 7 becomes "0007".
                String shoppingSeedVal = String.format(Locale.getDefault(), "%04d", rnd.nextInt(10000));
                sharedPreferences.edit().putString("shoppingSeedVal", shoppingSeedVal).apply();
                sharedPreferences.edit().putBoolean("getShoppingSeed", false).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These three flags are reset on every entry to this screen: workoutNotification and
        // showingJournal go to false, walked goes to true.
        sharedPreferences.edit().putBoolean("workoutNotification", false).apply();
        sharedPreferences.edit().putBoolean("walked", true).apply();
        sharedPreferences.edit().putBoolean("showingJournal", false).apply();
        // premiumTaken is only ever set to true here, never cleared. Once a purchase or
        // subscription has been seen, it stays set even if those flags are later cleared.
        if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
            sharedPreferences.edit().putBoolean("premiumTaken", true).apply();
        }
        //Firebase Messanging
        try {
            // Every launch subscribes to three topics: the package name, the package name plus "_"
            // plus the language (for example "<package>_de" for German), and articleNotification.
            FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());
            // The language comes from the package-named preferences file, so changing "lang" adds
            // a new language topic on the next launch. Nothing here unsubscribes the old one.
            FirebaseMessaging.getInstance().subscribeToTopic(getPackageName() + "_" + getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
            FirebaseMessaging.getInstance().subscribeToTopic("articleNotification");
            // The meal and clearWorkManger topics are subscribed once per install.
            // "mealsubscribed" defaults to true and is set to false once they are subscribed.
            if (sharedPreferences.getBoolean("mealsubscribed", true)) {
                FirebaseMessaging.getInstance().subscribeToTopic("ketoMealNotification");
                FirebaseMessaging.getInstance().subscribeToTopic("clearWorkManger");
                sharedPreferences.edit().putBoolean("mealsubscribed", false).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // isOnline returns true when the connectivity check itself throws, so in that case the
            // fetch is still attempted.
            if (isOnline(SecondActivity.this)) {
                try {
                    Date currentDate = Calendar.getInstance().getTime();
                    SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String formattedDate = sdfDate.format(currentDate);
                    // The date seed is written before the request is sent. A failed request is
                    // therefore not retried until the date string changes, and the previously
                    // cached articles stay in place.
                    if (!sharedPreferences.getString("articleDataSeed", "").equals(formattedDate)) {
                        sharedPreferences.edit().putString("articleDataSeed", formattedDate).apply();
                        getArticleJson();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Home workout data
        try {
            // Unlike articles and stories, the home workout JSON has no daily seed. It is fetched
            // on every online launch and overwrites the cache when a non-empty body comes back.
            if (isOnline(SecondActivity.this)) {
                homeWorkoutJson();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The stories URL is the base query plus the shared URL parameters. It is built even
            // when offline, but the request is only sent when online.
            String storiesUrl = "https://api.example/story-console/get-stories-api.php?page=home&type=home" + mBaseValues.append_UrlParameters();
            // An empty currentDataPlan means no appname parameter is added. Otherwise "&appname="
            // plus the stored plan name is appended.
            if (!sharedPreferences.getString("currentDataPlan", "").equals("")) {
                storiesUrl = storiesUrl + "&appname=" + sharedPreferences.getString("currentDataPlan", "");
            }
            if (isOnline(SecondActivity.this)) {
                Date currentDate = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                String formattedDate = sdf.format(currentDate);
                // Stories use their own date seed, so they are fetched at most once per calendar
                // day, with the same write-before-request order as the articles.
                if (!sharedPreferences.getString("StoriesSeed", "").equals(formattedDate)) {
                    sharedPreferences.edit().putString("StoriesSeed", formattedDate).apply();
                    getPraveenaStoriesData(storiesUrl);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (isOnline(this)) {
                // The supplementary diet data is fetched on every online launch, like the home
                // workouts.
                supplementaryDietJson();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (isOnline(this)) {
                // The other-plan data is fetched only while its cache is empty. After one
                // non-empty response is stored, onCreate stops requesting it.
                if (sharedPreferences.getString("otherPlanData", "").equals("")) {
                    otherPlanData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // app open checking
        sharedPreferences.edit().putBoolean("appOpened", true).apply();

        try {
            // Each premium entry extra logs the same "NotificationfromPremium" event, with a
            // "fromEnterPremium" value of "Intro" or "Home". If both extras are set, both events
            // are logged.
            if (getIntent().getBooleanExtra("fromEnterPremiumIntro", false)) {
                try {
                    Bundle eventBundle = new Bundle();
                    eventBundle.putString("language", Locale.getDefault().getLanguage());
                    eventBundle.putString("fromEnterPremium", "Intro");
                    FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("NotificationfromPremium", eventBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("enterintroPage", "fromEnterPremiumIntro");
            }
            if (getIntent().getBooleanExtra("fromEnterPremiumHome", false)) {
                try {
                    Bundle eventBundle = new Bundle();
                    eventBundle.putString("language", Locale.getDefault().getLanguage());
                    eventBundle.putString("fromEnterPremium", "Home");
                    FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("NotificationfromPremium", eventBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("enterintroPage", "fromEnterPremiumHome");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Cancels any pending WorkManager jobs with these two tags whenever this screen opens.
        WorkManager.getInstance(SecondActivity.this).cancelAllWorkByTag("NotBuyLastPageIntro");
        WorkManager.getInstance(SecondActivity.this).cancelAllWorkByTag("NotBuyLastPageHome");

        // The journal reminder is scheduled only when the package name equals the one compared on
        // this line. The other five reminders are scheduled for every package.
        if (getPackageName().equals("keto.weightloss.diet.plan")) {
            journalNotification();
        }
        // Each scheduler enqueues its periodic work only while its own preference flag still has
        // its default of true, and clears that flag as it enqueues. Calling them on every launch
        // therefore adds each reminder only once per install, and their order does not matter.
        morningNotification();
        eveningNotification();
        workoutNotification();
        articleNotification();
        premiumNotification();

        try {
            Log.d("enterintroPage", "fromOneTimeNotifiacation: " + getIntent().getBooleanExtra("fromOneTimeNotifiacation", false));
            // Arriving from the one-time notification sets appCountIncrease to true, which allows
            // the one-time premium block below to run.
            if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                appCountIncrease = true;
            }
            // Before the introductory screen has been shown, every launch adds one to
            // appOpenedtime here. After it has been shown, counting moves to the online-only,
            // non-purchaser block below. The two branches need showindtroductory to be false and
            // true respectively, so one launch adds at most one.
            if (!sharedPreferences.getBoolean("showindtroductory", false)) {
                int appOpenedtime = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("appOpenedtime", 0);
                appOpenedtime = appOpenedtime + 1;
                getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putInt("appOpenedtime", appOpenedtime).apply();

            }
            // Counting and the one-time offer after the introduction need both appCountIncrease
            // and a connection. An offline launch adds nothing to appOpenedtime in this state.
            if (appCountIncrease && isOnline(SecondActivity.this)) {
                if (sharedPreferences.getBoolean("showindtroductory", false)) {
                    // Purchasers and subscribers skip the counter, the alarm and the one-time
                    // offer completely.
                    if (!sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                        int appOpenedtime = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("appOpenedtime", 0);
                        appOpenedtime = appOpenedtime + 1;
                        getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putInt("appOpenedtime", appOpenedtime).apply();
                        // When triggered, this listener restarts this activity as the root of a
                        // fresh task (NEW_TASK | CLEAR_TASK). finish() runs in the finally block,
                        // so this instance closes even if the start fails.
                        BrowserData.MoveListener moveListener = new BrowserData.MoveListener() {
                            @Override
                            public void moveTOOtherAcivity(Context context) {
                                try {
                                    Intent newintent = new Intent(context, SecondActivity.class);
                                    // setFlags replaces any flags already on the intent rather
                                    // than adding to them.
                                    newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(newintent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    finish();
                                }

                            }
                        };
                        // The alarm is registered only once per install: "alarmset" is stored as
                        // true before registering, even if the registration then fails.
                        if (!sharedPreferences.getBoolean("alarmset", false)) {
                            sharedPreferences.edit().putBoolean("alarmset", true).apply();
                            try {
                                Calendar calendar = Calendar.getInstance();
                                Intent intent = new Intent(SecondActivity.this, OneTimeNotification.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // The broadcast PendingIntent uses request code 106 with
                                // UPDATE_CURRENT. Another registration with the same code and
                                // target replaces this one's extras instead of creating a second
                                // entry. FLAG_IMMUTABLE is required for PendingIntents on recent
                                // Android versions.
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(SecondActivity.this, 106, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                // Get the AlarmManager service
                                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                                // The first trigger is the current time, so the broadcast fires
                                // about now and then repeats about every 24 hours. It uses
                                // RTC_WAKEUP, which can wake the device.
                                am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // When the one-time flow sends its notification, this listener relaunches
                        // this screen on top with target "none" and finishes the current instance,
                        // in the same way as the 1007 result.
                        PremiumOneTime.OneTimeNotifiListener notifiListener = new PremiumOneTime.OneTimeNotifiListener() {
                            @Override
                            public void sendOneTimeNotification() {
                                try {
                                    Log.d("itcamehere", "skip from back button");
                                    Intent intent = new Intent(SecondActivity.this, SecondActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("target", "none");
                                    startActivity(intent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        Log.d("enterintroPage", "app opened time: " + getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("appOpenedtime", 0));
                        // The one-time offer opens only when appOpenedtime is exactly 2. For
                        // example, a non-purchaser whose counter moves from 1 to 2 in the block
                        // above sees the offer on this launch, and launches 3 and later do not.
                        if (getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("appOpenedtime", 0) == 2) {
                            // The SDK is initialized with both listeners before PremiumOneTime
                            // starts, so that screen can use them as soon as it opens.
                            new OneTimeSDK().initialize(getPackageName(), notifiListener, SecondActivity.this, moveListener);
                            Intent intent = new Intent(SecondActivity.this, PremiumOneTime.class);
                            intent.putExtra("packageId", "keto.weightloss.diet.plan");
                            // The fromOneTimeNotifiacation flag is forwarded only when this launch
                            // came from that notification, so PremiumOneTime can tell the two
                            // entry routes apart.
                            if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                                intent.putExtra("fromOneTimeNotifiacation", true);
                            }
                            startActivity(intent);
                            try {
                                Bundle eventBundle = new Bundle();
                                eventBundle.putString("language", Locale.getDefault().getLanguage());
                                FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("oneTimeNotificationOpened", eventBundle);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Two calorie packages open on the tracker tab for English users, and every other
        // combination keeps the You tab default. On the AI calorie package, the line below
        // overrides this with aiCalorieFragment.
        if (getPackageName().equals("calorie.counter.to.lose.weight") && getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("en")) {
            selectedFragment = fastingFragment;
        }

        // This check comes after the previous one, so on the AI calorie package aiCalorieFragment
        // wins.
        if (getPackageName().equals("calorie.calculator.counter.lose.weight") && getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("en")) {
            selectedFragment = aiCalorieFragment;
        }

        // Two sets of navigation views exist in the layout. The AI calorie package uses the
        // "_ai_calorie" pair and every other package uses the plain pair. Only the view for the
        // current form factor is made visible, and its twin from the other set is hidden.
        if(getPackageName().equals("calorie.calculator.counter.lose.weight")) {
            navView = findViewById(R.id.nav_view_ai_calorie);
            navigationView = findViewById(R.id.navigation_view_ai_calorie);
            // Only one of the two views in the chosen set is made visible here; the other keeps
            // whatever visibility the layout gives it.
            if (isPhone) {
                navView.setVisibility(View.VISIBLE);
                findViewById(R.id.nav_view).setVisibility(View.GONE);
            } else {
                navigationView.setVisibility(View.VISIBLE);
                findViewById(R.id.navigation_view).setVisibility(View.GONE);
            }
        } else {
            navView = findViewById(R.id.nav_view);
            navigationView = findViewById(R.id.navigation_view);
            if (isPhone) {
                navView.setVisibility(View.VISIBLE);
                findViewById(R.id.nav_view_ai_calorie).setVisibility(View.GONE);
            } else {
                navigationView.setVisibility(View.VISIBLE);
                findViewById(R.id.navigation_view_ai_calorie).setVisibility(View.GONE);
            }
        }
        // Exactly one listener is attached: to the bottom bar on phones, to the drawer on tablets.
        // setSelectedItemId and the menu calls later in onCreate rely on this choice.
        if (isPhone) {
            // Each bottom-bar selection first maps the menu item to a fragment and logs an
            // analytics event, then passes through the ad gate. Worked cycle with ads available:
            // counter 1 becomes 2 on a switch and starts a new ad load, 2 becomes 3 on the next
            // switch, and the switch after that shows the ad and resets the counter to 1. If the
            // gate fails at 3, the counter becomes 4, is wrapped back to 1, and the next step to 2
            // requests a new ad.
            navView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // The tracker item shows the AI calorie fragment on that package and
                    // fastingFragment on all others. onBackPressed makes the same choice.
                    if (item.getItemId() == R.id.trackItem) {
                        if(getPackageName().equals("calorie.calculator.counter.lose.weight")) {
                            selectedFragment = aiCalorieFragment;
                        } else {
                            selectedFragment = fastingFragment;
                        }
                        try {
                            Bundle eventBundle = new Bundle();
                            eventBundle.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("diaryTabClicked", eventBundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (item.getItemId() == R.id.youItem) {
                        selectedFragment = newYouFragment;
                        try {
                            Bundle eventBundle = new Bundle();
                            eventBundle.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("mealTabClicked", eventBundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (item.getItemId() == R.id.diaryItem) {
                        try {
                            Bundle eventBundle = new Bundle();
                            eventBundle.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("videoTabClicked", eventBundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        selectedFragment = videoListFragment;
                    } else if (item.getItemId() == R.id.articleItem) {
                        try {
                            Bundle eventBundle = new Bundle();
                            eventBundle.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("articleTabClicked", eventBundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        selectedFragment = articleFragment;
                    } else if (item.getItemId() == R.id.allItem) {
                        try {
                            Bundle eventBundle = new Bundle();
                            eventBundle.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("dicoverTabClicked", eventBundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        selectedFragment = newAllFragment;
                    }

                    // All of these must hold for an ad to show: the counter is at least 3, an ad
                    // is loaded, the server's showAds flag is true, and none of purchased,
                    // monthlySubscribed, sixMonthSubscribed or removeAdsPurchased is set. If any
                    // of them fails, the switch commits at once in the else branch.
                    if (sharedPreferences.getInt("adShowCounter", 0) >= 3 && mInterstitialAd != null && sharedPreferences.getBoolean("showAds", false) && !sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false) && !sharedPreferences.getBoolean("removeAdsPurchased", false)) {
                        // The counter is reset to 1 before showing, so the next two switches
                        // commit directly and count up again.
                        sharedPreferences.edit().putInt("adShowCounter", 1).apply();
                        Log.d("showads", "interstetial listeners ");
                        // The callback is attached again on each show, so it always closes over
                        // the current selectedFragment. The fragment commit waits for a callback,
                        // which keeps the tab content from changing behind the ad.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d("showads", "ads Dismiss selectedFragment: " + selectedFragment);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                try {
                                    Bundle eventBundle = new Bundle();
                                    eventBundle.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
                                    FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("FullScreenAdShownTabSwitch", eventBundle);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                            @Override
                            public void onAdDismissedFullScreenContent() {
                                try {
                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                    int width = displayMetrics.widthPixels;
                                    // After the ad closes, a remove-ads dialog opens sized to the
                                    // current screen width, and the chosen tab is committed only
                                    // from that dialog's dismiss listener. If building or showing
                                    // the dialog throws, the catch swallows it and the tab is not
                                    // committed.
                                    RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog(SecondActivity.this, SecondActivity.this, width, new RemoveAdsDialog.OnDialogDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            Log.d("removeAds", "dismissed");
                                            // This is where the selected tab actually appears
                                            // after an ad on phones.
                                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                                        }
                                    });
                                    removeAdsDialog.create();
                                    removeAdsDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // If the ad cannot be shown, the tab is committed straight away,
                                // so the switch is not lost.
                                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                            }
                        });
                        // show() returns before the ad is displayed. All follow-up work happens in
                        // the callbacks set above.
                        mInterstitialAd.show(SecondActivity.this);
                    } else {
                        // In the no-ad path the counter is read, incremented, saved and copied
                        // into the adShowCounter field. This is the only place the field changes,
                        // so the check below sees this switch's new value.
                        adShowCounter = sharedPreferences.getInt("adShowCounter", 0);
                        adShowCounter++;
                        sharedPreferences.edit().putInt("adShowCounter", adShowCounter).apply();
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                    }
                    // Equal to 2 means this switch took the counter from 1 to 2. A new
                    // interstitial is requested then, two switches before the gate can open again.
                    // After an ad switch the field still holds its earlier value, so this check
                    // does not fire on that switch.
                    if (adShowCounter == 2) {
                        loadAd();
                    }
                    // The counter can reach 4 only when the gate was open by count at 3 but failed
                    // another condition. It is wrapped to 1 so the next switch to 2 triggers a new
                    // ad load.
                    if (sharedPreferences.getInt("adShowCounter", 0) >= 4) {
                        sharedPreferences.edit().putInt("adShowCounter", 1).apply();
                    }
                    // Returning true tells the bar to mark the tapped item as selected.
                    return true;
                }
            });
        } else {
            // The tablet drawer listener follows the same mapping and the same ad gate as the
            // phone listener, so any change to one must be mirrored in the other.
            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Each menu item is checked only if it is the tapped one, which leaves exactly
                    // one item highlighted in the drawer.
                    for (int i = 0; i < navigationView.getMenu().size(); i++) {
                        MenuItem menuItem = navigationView.getMenu().getItem(i);
                        menuItem.setChecked(menuItem.getItemId() == item.getItemId());
                    }

                    if (item.getItemId() == R.id.trackItem) {
                        if(getPackageName().equals("calorie.calculator.counter.lose.weight")) {
                            selectedFragment = aiCalorieFragment;
                        } else {
                            selectedFragment = fastingFragment;
                        }
                        try {
                            Bundle eventBundle = new Bundle();
                            eventBundle.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("diaryTabClicked", eventBundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (item.getItemId() == R.id.youItem) {
                        selectedFragment = newYouFragment;
                        try {
                            Bundle eventBundle = new Bundle();
                            eventBundle.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("mealTabClicked", eventBundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (item.getItemId() == R.id.diaryItem) {
                        try {
                            Bundle eventBundle = new Bundle();
                            eventBundle.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("videoTabClicked", eventBundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        selectedFragment = videoListFragment;
                    } else if (item.getItemId() == R.id.articleItem) {
                        try {
                            Bundle eventBundle = new Bundle();
                            eventBundle.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("articleTabClicked", eventBundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        selectedFragment = articleFragment;
                    } else if (item.getItemId() == R.id.allItem) {
                        try {
                            Bundle eventBundle = new Bundle();
                            eventBundle.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("dicoverTabClicked", eventBundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        selectedFragment = newAllFragment;
                    }

                    // Same gate conditions as on phones, reading the same shared "adShowCounter"
                    // preference, so phone and tablet switches count toward the same cycle.
                    if (sharedPreferences.getInt("adShowCounter", 0) >= 3 && mInterstitialAd != null && sharedPreferences.getBoolean("showAds", false) && !sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false) && !sharedPreferences.getBoolean("removeAdsPurchased", false)) {
                        sharedPreferences.edit().putInt("adShowCounter", 1).apply();
                        Log.d("showads", "interstetial listeners ");
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d("showads", "ads Dismiss selectedFragment: " + selectedFragment);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                try {
                                    Bundle eventBundle = new Bundle();
                                    eventBundle.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"));
                                    FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("FullScreenAdShownTabSwitch", eventBundle);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                            // As on phones, the remove-ads dialog follows the ad, and the selected
                            // tab is committed when that dialog closes.
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                try {
                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                    int width = displayMetrics.widthPixels;
                                    RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog(SecondActivity.this, SecondActivity.this, width, new RemoveAdsDialog.OnDialogDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                                        }
                                    });
                                    removeAdsDialog.create();
                                    removeAdsDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                            }
                        });
                        mInterstitialAd.show(SecondActivity.this);
                    } else {
                        adShowCounter = sharedPreferences.getInt("adShowCounter", 0);
                        adShowCounter++;
                        sharedPreferences.edit().putInt("adShowCounter", adShowCounter).apply();
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                    }
                    if (adShowCounter == 2) {
                        loadAd();
                    }
                    if (sharedPreferences.getInt("adShowCounter", 0) >= 4) {
                        sharedPreferences.edit().putInt("adShowCounter", 1).apply();
                    }
                    return true;
                }
            });
        }

        // The first fragment is committed directly. On phones, the setSelectedItemId calls just
        // below also run the listener, which commits again and raises the ad counter from 0 to 1.
        // On tablets, setChecked only moves the highlight.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
        // The highlighted item matches the selectedFragment chosen earlier: the tracker for
        // English users on the two calorie packages, and the You tab otherwise.
        if (getPackageName().equals("calorie.counter.to.lose.weight") && getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("en")) {
            if (isPhone) {
                navView.setSelectedItemId(R.id.trackItem);
            } else {
                navigationView.getMenu().findItem(R.id.trackItem).setChecked(true);
            }
        } else if (getPackageName().equals("calorie.calculator.counter.lose.weight") && getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("en")) {
            if (isPhone) {
                navView.setSelectedItemId(R.id.trackItem);
            } else {
                navigationView.getMenu().findItem(R.id.trackItem).setChecked(true);
            }
        } else {
            // On phones this selection also runs the listener, which sets selectedFragment to
            // newYouFragment again.
            if (isPhone) {
                navView.setSelectedItemId(R.id.youItem);
            } else {
                navigationView.getMenu().findItem(R.id.youItem).setChecked(true);
            }
        }

        try {
            // The article tab stays only for English users on the seven package names listed. A
            // non-English user on any package, or any user on another package, loses it. Removing
            // happens after the first selection, so an item that is already highlighted can still
            // be removed.
            if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("en") || (!getPackageName().equals("keto.weightloss.diet.plan") && !getPackageName().equals("paleo.diet.app") && !getPackageName().equals("plant.based.meal.recipes") && !getPackageName().equals("dash.diet.meal.plan") && !getPackageName().equals("pregnancy.health.tips.nutrition.dietplan") && !getPackageName().equals("calorie.calculator.counter.lose.weight") && !getPackageName().equals("calorie.counter.to.lose.weight"))) {
                if (isPhone) {
                    navView.getMenu().removeItem(R.id.articleItem);
                } else {
                    navigationView.getMenu().removeItem(R.id.articleItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The tracker tab is removed for non-English users on every package except the AI
            // calorie one, where tracking is the main screen.
            if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("en") && !getPackageName().equals("calorie.calculator.counter.lose.weight")) {
                if (isPhone) {
                    navView.getMenu().removeItem(R.id.trackItem);
                } else {
                    navigationView.getMenu().removeItem(R.id.trackItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The video tab (diaryItem) stays only when "lang" is one of en, pl, nl, fr, it or de;
            // for every other language it is removed.
            if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("en") && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("pl") && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("nl") && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("fr") && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("it") && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("de")) {
                if (isPhone) {
                    navView.getMenu().removeItem(R.id.diaryItem);
                } else {
                    navigationView.getMenu().removeItem(R.id.diaryItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Arriving with this extra forces the diary tracker, even on the AI calorie package, so
            // it is chosen after setSelectedItemId, whose phone listener picks the package's tracker.
            // navView and navigationView are both used, so if one is missing the catch skips the
            // commit.
            if (getIntent().getBooleanExtra("showCalorieTracker", false)) {
                try {
                    // The same nav-view lookup as earlier in onCreate is repeated here, so navView
                    // and navigationView point to the set for this package before they are used.
                    if(getPackageName().equals("calorie.calculator.counter.lose.weight")) {
                        navView = findViewById(R.id.nav_view_ai_calorie);
                        navigationView = findViewById(R.id.navigation_view_ai_calorie);
                        if (isPhone) {
                            navView.setVisibility(View.VISIBLE);
                            findViewById(R.id.nav_view).setVisibility(View.GONE);
                        } else {
                            navigationView.setVisibility(View.VISIBLE);
                            findViewById(R.id.navigation_view).setVisibility(View.GONE);
                        }
                    } else {
                        navView = findViewById(R.id.nav_view);
                        navigationView = findViewById(R.id.navigation_view);
                        if (isPhone) {
                            navView.setVisibility(View.VISIBLE);
                            findViewById(R.id.nav_view_ai_calorie).setVisibility(View.GONE);
                        } else {
                            navigationView.setVisibility(View.VISIBLE);
                            findViewById(R.id.navigation_view_ai_calorie).setVisibility(View.GONE);
                        }
                    }
                    navView.setSelectedItemId(R.id.trackItem);
                    selectedFragment = fastingFragment;
                    navigationView.getMenu().findItem(R.id.trackItem).setChecked(true);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The showArticles extra opens the article tab. If the article item was removed above,
            // findItem returns null, setChecked throws, the catch skips the commit, and the screen
            // keeps the earlier selection.
            if (getIntent().getBooleanExtra("showArticles", false)) {
                try {
                    // selectedFragment is set before setSelectedItemId, but on phones the listener
                    // sets articleFragment again anyway, so both form factors commit the same
                    // fragment.
                    selectedFragment = articleFragment;

                    if(getPackageName().equals("calorie.calculator.counter.lose.weight")) {
                        navView = findViewById(R.id.nav_view_ai_calorie);
                        navigationView = findViewById(R.id.navigation_view_ai_calorie);
                        if (isPhone) {
                            navView.setVisibility(View.VISIBLE);
                            findViewById(R.id.nav_view).setVisibility(View.GONE);
                        } else {
                            navigationView.setVisibility(View.VISIBLE);
                            findViewById(R.id.navigation_view).setVisibility(View.GONE);
                        }
                    } else {
                        navView = findViewById(R.id.nav_view);
                        navigationView = findViewById(R.id.navigation_view);
                        if (isPhone) {
                            navView.setVisibility(View.VISIBLE);
                            findViewById(R.id.nav_view_ai_calorie).setVisibility(View.GONE);
                        } else {
                            navigationView.setVisibility(View.VISIBLE);
                            findViewById(R.id.navigation_view_ai_calorie).setVisibility(View.GONE);
                        }
                    }
                    // navView and navigationView are both used here. On phones the drawer item is
                    // also marked checked, which has no visible effect because the drawer is not
                    // shown.
                    navView.setSelectedItemId(R.id.articleItem);
                    navigationView.getMenu().findItem(R.id.articleItem).setChecked(true);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The meal notification and workout notification extras both open the You tab, using the
        // same lookup and selection steps as the article extra.
        if (getIntent().getBooleanExtra("fromMealNotification", false)) {
            try {
                selectedFragment = newYouFragment;
                if(getPackageName().equals("calorie.calculator.counter.lose.weight")) {
                    navView = findViewById(R.id.nav_view_ai_calorie);
                    navigationView = findViewById(R.id.navigation_view_ai_calorie);
                    if (isPhone) {
                        navView.setVisibility(View.VISIBLE);
                        findViewById(R.id.nav_view).setVisibility(View.GONE);
                    } else {
                        navigationView.setVisibility(View.VISIBLE);
                        findViewById(R.id.navigation_view).setVisibility(View.GONE);
                    }
                } else {
                    navView = findViewById(R.id.nav_view);
                    navigationView = findViewById(R.id.navigation_view);
                    if (isPhone) {
                        navView.setVisibility(View.VISIBLE);
                        findViewById(R.id.nav_view_ai_calorie).setVisibility(View.GONE);
                    } else {
                        navigationView.setVisibility(View.VISIBLE);
                        findViewById(R.id.navigation_view_ai_calorie).setVisibility(View.GONE);
                    }
                }
                navView.setSelectedItemId(R.id.youItem);
                navigationView.getMenu().findItem(R.id.youItem).setChecked(true);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same handling as the meal notification extra. If both extras are present, the You tab is
        // committed twice.
        if (getIntent().getBooleanExtra("fromWorkoutNotification", false)) {
            try {
                selectedFragment = newYouFragment;

                if(getPackageName().equals("calorie.calculator.counter.lose.weight")) {
                    navView = findViewById(R.id.nav_view_ai_calorie);
                    navigationView = findViewById(R.id.navigation_view_ai_calorie);
                    if (isPhone) {
                        navView.setVisibility(View.VISIBLE);
                        findViewById(R.id.nav_view).setVisibility(View.GONE);
                    } else {
                        navigationView.setVisibility(View.VISIBLE);
                        findViewById(R.id.navigation_view).setVisibility(View.GONE);
                    }
                } else {
                    navView = findViewById(R.id.nav_view);
                    navigationView = findViewById(R.id.navigation_view);
                    if (isPhone) {
                        navView.setVisibility(View.VISIBLE);
                        findViewById(R.id.nav_view_ai_calorie).setVisibility(View.GONE);
                    } else {
                        navigationView.setVisibility(View.VISIBLE);
                        findViewById(R.id.navigation_view_ai_calorie).setVisibility(View.GONE);
                    }
                }
                navView.setSelectedItemId(R.id.youItem);
                navigationView.getMenu().findItem(R.id.youItem).setChecked(true);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When "exerciseService" is set, the stored exercise list is rebuilt into Exercise objects
        // and ExerciseActivity is opened with exerciseStart set to false, to reopen a session
        // saved earlier. An empty "exerciseListVal" skips the launch. Malformed JSON throws and is
        // logged by the catch.
        if (sharedPreferences.getBoolean("exerciseService", false)) {
            try {
                Intent intent = new Intent(SecondActivity.this, ExerciseActivity.class);
                // The stored list must be a JSON array string. Each element is turned back into a
                // string and parsed again as an object, so it must itself be a valid JSON object.
                if (!sharedPreferences.getString("exerciseListVal", "").equals("")) {
                    Log.d("exerciseListVal", "not empty");
                    Log.d("exerciseListVal", "exercise val: " + sharedPreferences.getString("exerciseListVal", ""));
                    JSONArray exerciseList = new JSONArray(sharedPreferences.getString("exerciseListVal", ""));
                    ArrayList<Exercise> exerciseArrayList = new ArrayList<>();
                    // loop is declared outside the loop body and only overwritten when an element
                    // has a "loop" key, so an element without one takes the previous element's
                    // value. For example, [{"loop":2},{"title":"x"}] gives both exercises loop 2,
                    // and the "loop" extra is 2.
                    int loop = 0;
                    for (int i = 0; i < exerciseList.length(); i++) {
                        JSONObject exerciseObject = new JSONObject(exerciseList.get(i).toString());
                        String title;
                        if (exerciseObject.has("title")) {
                            title = exerciseObject.getString("title");
                        } else title = "";
                        long duration;
                        if (exerciseObject.has("duration")) {
                            duration = exerciseObject.getLong("duration");
                        } else duration = 0;
                        String video;
                        if (exerciseObject.has("video")) {
                            video = exerciseObject.getString("video");
                        } else video = "";
                        String desc;
                        if (exerciseObject.has("desc")) {
                            desc = exerciseObject.getString("desc");
                        } else desc = "";
                        // After the loop, the value from the last element that had a "loop" key is
                        // also passed as the "loop" extra.
                        if (exerciseObject.has("loop")) {
                            loop = exerciseObject.getInt("loop");
                        }
                        // Missing fields default to "" for text and 0 for duration. The fourth,
                        // seventh and eighth constructor arguments are fixed at false, "" and 0
                        // for every item.
                        Exercise exercise = new Exercise(title, duration, video, false, desc, loop, "", 0);
                        exerciseArrayList.add(exercise);
                    }
                    // The list is passed as a single string produced by the Exercise companion
                    // helper, not as a parcelable list.
                    intent.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exerciseArrayList));
                    intent.putExtra("totalDuration", sharedPreferences.getLong("totalDurationExe", 0));
                    intent.putExtra("loop", loop);
                    intent.putExtra("imageUrl", sharedPreferences.getString("imageUrlVal", ""));
                    intent.putExtra("pack_name", sharedPreferences.getString("pack_name_Exe", ""));
                    intent.putExtra("exerciseStart", false);
                    // CLEAR_TOP together with SINGLE_TOP reuses an ExerciseActivity already at the
                    // top of the task instead of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Log.d("exerciseListVal", "error: " + e.getMessage());
                e.printStackTrace();
            }
        }
        // The readerfragment extra opens ArticleRead on top of this screen and passes the
        // "articlereader" string through unchanged. A null value is forwarded as null.
        if (getIntent().getBooleanExtra("readerfragment", false)) {
            Intent readerintent = new Intent(SecondActivity.this, ArticleRead.class);
            readerintent.putExtra("articlereader", getIntent().getStringExtra("articlereader"));
            startActivity(readerintent);
        }
        try {
            // The splash, paywall and assistant prompts are skipped on two kinds of launch:
            // arrivals from the one-time notification, and the launch where appOpenedtime is
            // exactly 2, when the one-time premium screen may already be open. All other launches
            // go through the else branch.
            if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                Log.d("onetimepremium", "true");
            } else if (getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("appOpenedtime", 0) == 2) {
                Log.d("onetimepremium", "true");
            } else {
                try {
                    // One calorie package shows the server splash only after more than two counted
                    // opens; every other package shows it whenever showjsonsplah is still true.
                    if (getPackageName().equals("calorie.counter.to.lose.weight")) {
                        // For that package, appOpenedtime 3 or more, together with the per-process
                        // flag, starts the splash task.
                        if (getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("appOpenedtime", 0) > 2 && showjsonsplah) {
                            try {
                                showjsonsplah = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The image loader is fetched before the task runs because
                            // onPostExecute uses it without checking for null.
                            if (nostra_imageloader == null) {
                                nostra_imageloader = ImageLoader.getInstance();
                            }

                            // onCreate runs on the main thread, which already has a Looper, so
                            // this prepare is skipped there.
                            if (Looper.myLooper() == null) {
                                Looper.prepare();
                            }
                            mJsonAsyncSplash = new jsonAsyncSplash();
                            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks
                            // instead of waiting behind them in the default serial queue.
                            mJsonAsyncSplash.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        if (showjsonsplah) {
                            try {
                                showjsonsplah = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (nostra_imageloader == null) {
                                nostra_imageloader = ImageLoader.getInstance();
                            }

                            if (Looper.myLooper() == null) {
                                Looper.prepare();
                            }
                            mJsonAsyncSplash = new jsonAsyncSplash();
                            mJsonAsyncSplash.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    // A missing fromCardView extra becomes "" so the equals checks below do not
                    // throw.
                    String fromCardView = getIntent().getStringExtra("fromCardView") != null ? getIntent().getStringExtra("fromCardView") : "";
                    // The paywall is considered once more than two opens have been counted, or
                    // whenever the intent came from the premium card notification. Otherwise
                    // openChatBot decides whether to suggest the assistant.
                    if (getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("appOpenedtime", 0) > 2 || fromCardView.equals("fromCardNotifyPremium")) {
                        // Among counted opens, only even counts show the paywall. For example,
                        // counts 4 and 6 go to MainActivity for non-purchasers, while 3 and 5 go
                        // to openChatBot. The premium card notification bypasses this parity
                        // check.
                        if (getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("appOpenedtime", 0) % 2 == 0 || fromCardView.equals("fromCardNotifyPremium")) {
                            // Purchasers never see this paywall and are offered the assistant
                            // instead.
                            if (!sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false)) {

                                // nextInt(3) gives 0, 1 or 2, each equally likely, so each of the
                                // three fromCardView values is sent on about a third of paywall
                                // launches.
                                Random random = new Random();

                                // Generate random integers in range 0 to 2
                                int rand_int1 = random.nextInt(3);
                                // MainActivity here is the class in this same package, resolved
                                // without an import; it is a different class from the one
                                // openChatBot opens.
                                Intent intent = new Intent(SecondActivity.this, MainActivity.class);
                                if (rand_int1 == 0) {
                                    intent.putExtra("fromCardView", "fromCardRibson");
                                } else if (rand_int1 == 1) {
                                    intent.putExtra("fromCardView", "fromCardNotifyPremium");
                                } else {
                                    intent.putExtra("fromCardView", "fromCardView");
                                }
                                startActivity(intent);
                            } else {
                                // Purchasers who meet the count or parity condition get the
                                // assistant check instead of the paywall.
                                openChatBot();

                            }
                        } else {
                            openChatBot();
                        }
                    } else {
                        openChatBot();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on every launch, separately from the block above. A non-purchaser on their first
        // counted open (appOpenedtime == 1) sees MainActivity with "fromCardViewFirst", but only
        // when a "6month_trial" value has been stored.
        if (!sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
            Log.d("awefawfea", "appOpenedtime : " + getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("appOpenedtime", 0));
            if (getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("appOpenedtime", 0) == 1) {
                try {
                    // An empty or missing "6month_trial" string skips the trial screen.
                    if (!getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("6month_trial", "").equals("")) {
                        Intent intent = new Intent(SecondActivity.this, MainActivity.class);
                        intent.putExtra("fromCardView", "fromCardViewFirst");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Opens the assistant deep link on roughly one launch in three, and only when all four
     * conditions hold: showAssistant is true (default true until the splash task stores the server
     * value), the "KetoAssistantApps" string contains this package name, appOpenedtime is above 3,
     * and the language is English.
     */
    public void openChatBot() {
        try {
            // contains is a substring match on the stored text, so a list such as "a.b,c.d"
            // matches package "c.d". appOpenedtime is read from sharedPreferences, the same
            // "prefs.xml" file the onCreate counters write to.
            if (sharedPreferences.getBoolean("showAssistant", true) && sharedPreferences.getString("KetoAssistantApps", "keto.weightloss.diet.plan").contains(getPackageName()) && sharedPreferences.getInt("appOpenedtime", 0) > 3 && getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("en")) {
                Random random = new Random();
                // Only a result of 1 out of 0, 1 and 2 opens the assistant, so even a user who
                // qualifies sees it on about a third of the launches that reach here.
                int rand_int1 = random.nextInt(3);
                if (rand_int1 == 1) {
                    try {
                        // This is the MainActivity in the Activities package, given by full name.
                        // It receives the deep link through the "deeplinkURL" extra.
                        Intent intent = new Intent(SecondActivity.this, keto.weightloss.diet.plan.Activities.MainActivity.class);
                        intent.putExtra("deeplinkURL", "recipes.example/ketoassistant");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This holds the most recent splash task. It is replaced each time onCreate starts a new one.
     */
    public jsonAsyncSplash mJsonAsyncSplash;

    // Loads the splash dialog content from the server and shows it once its image is ready
    public class jsonAsyncSplash extends AsyncTask<Void, Void, Void> {
        String message = "";
        String splashType = "";
        String url = "";
        String fragment = "";
        String imgUrl = "";
        String buttonText = "";
        String translate = "0";
        Boolean showSplash = false;
        /**
         * true means the server sent the string "false" for displayflag. In that case the dialog
         * hides its text, button label and text background and shows only the image. A missing key
         * or an error leaves it false.
         */
        boolean displayflag = false;
        String json = "";
        /**
         * These defaults apply when the chosen splash omits a key: not unlimited, dismissible, and
         * no tracking label.
         */
        String unlimited = "false", dismiss = "true", track = "";

        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs off the main thread. It fetches the splash JSON, stores the server's showAds and
         * showAssistant flags, chooses one splash entry and fills the fields that onPostExecute
         * reads. Any failure before showSplash is set leaves showSplash false, and no dialog
         * appears.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The URL uses getUrlParameters, while the other fetches in this class use
                // append_UrlParameters.
                String sampleurl = "https://splash.example/splash.php" + mBaseValues.getUrlParameters();

                // The first call on a fresh install clears firstAppLaunch; later calls find it
                // already false.
                if (BaseValues.prefs.getBoolean("firstAppLaunch", true))
                    BaseValues.prefs.edit().putBoolean("firstAppLaunch", false).apply();
                // loopj's response handler needs a Looper on the thread that creates it.
                if (Looper.myLooper() == null) Looper.prepare();
                // The parsing below reads json right after this call. So this client must deliver
                // the response through onSuccess before get returns; if it does not, json is still
                // "" and every parse below falls into its catch.
                mBaseValues.get_syncObj().get(sampleurl, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] res) {
                        try {
                            json = new String(res);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        try {
                            Log.e("error splash", throwable.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                try {
                    // A body that parses but has no showAds key turns ads off. A body that does
                    // not parse leaves the stored flag unchanged. The tab listeners read this flag
                    // in their ad gate.
                    JSONObject object = new JSONObject(json);
                    if (object.has("showAds")) {
                        sharedPreferences.edit().putBoolean("showAds", object.getBoolean("showAds")).apply();
                    } else {
                        sharedPreferences.edit().putBoolean("showAds", false).apply();
                    }
                    // The remove-ads purchase always wins over the server: showAds is forced back
                    // to false after the server value has been written.
                    if(sharedPreferences.getBoolean("removeAdsPurchased",false)) {
                        sharedPreferences.edit().putBoolean("showAds",false).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject object = new JSONObject(json);
                    // showAssistant follows the same rules: it is false when the key is missing
                    // and unchanged when the body does not parse. openChatBot reads it.
                    if (object.has("showAssistant")) {
                        sharedPreferences.edit().putBoolean("showAssistant", object.getBoolean("showAssistant")).apply();
                    } else {
                        sharedPreferences.edit().putBoolean("showAssistant", false).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // value stays null if neither the "splashes" array nor the "splash" object yields
                // an entry. The getString calls below then throw, the outer catch runs, and no
                // dialog is shown.
                JSONObject value = null;

                try {
                    JSONObject object = new JSONObject(json);
                    // Each entry's message is checked against the local SQLite record of clicked
                    // messages. For example, with entries A (already clicked) and B (new), B is
                    // chosen. If A had "unlimited" set to "true", A would be chosen even though it
                    // was clicked before.
                    JSONArray splashArray = object.getJSONArray("splashes");
                    // first splash not yet shown, or one marked unlimited
                    for (int i = 0; i < splashArray.length(); i++) {
                        String messageChecking = splashArray.getJSONObject(i).getString("message");
                        String unlimitedValueMessage = "";
                        try {
                            unlimitedValueMessage = splashArray.getJSONObject(i).getString("unlimited");
                        } catch (Exception e) {

                        }
                        // An entry without an "unlimited" key keeps the "" default and qualifies
                        // only if its message has not been recorded.
                        if (!mBaseValues.db_sqlite_operations_others.checkSplashMessage(messageChecking) || (unlimitedValueMessage != null && unlimitedValueMessage.equals("true"))) {
                            value = splashArray.getJSONObject(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Used when the body has no "splashes" array or reading it fails. The single
                    // "splash" object is taken without the recorded-message check; the check at
                    // the end of this method still applies to it.
                    JSONObject object = new JSONObject(json);
                    value = object.getJSONObject("splash");
                }

                // message, image, button and type are required: if any is missing, getString
                // throws and the splash is abandoned.
                message = value.getString("message");
                imgUrl = value.getString("image");
                buttonText = value.getString("button");
                translate = "0";

                splashType = value.getString("type");

                try {
                    // displayflag is true only for the exact string "false", so a missing key, or
                    // a value of "true" or anything else, keeps the text visible.
                    displayflag = value.getString("displayflag").equals("false");
                } catch (Exception e) {
                    displayflag = false;
                }
                try {
                    track = value.getString("track");
                } catch (Exception e) {
                }
                // Only "url" and "inapp" types read an extra field. Matching ignores case, so
                // "URL" and "InApp" also work. Other types, including "display", need nothing
                // more.
                if (splashType != null && !splashType.equals("null") && !splashType.isEmpty()) {
                    if (splashType.toLowerCase().equals("url")) {
                        url = value.getString("url");
                    } else if (splashType.toLowerCase().equals("inapp")) {
                        fragment = value.getString("fragment");
                    }
                }
                try {
                    // unlimited and dismiss are read as strings, so a JSON boolean true is not
                    // read as "true" and the default is kept.
                    unlimited = value.getString("unlimited");
                } catch (Exception e) {
                    unlimited = "false";
                }
                try {
                    dismiss = value.getString("dismiss");
                } catch (Exception e) {
                    dismiss = "true";
                }

                try {
                    // The splash is shown unless its message is already recorded and it is not
                    // unlimited. An entry from the "splash" fallback that was already clicked is
                    // therefore suppressed here.
                    if (mBaseValues.db_sqlite_operations_others.checkSplashMessage(message) && (unlimited == null || !unlimited.equals("true"))) {

                    } else {
                        showSplash = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Splash dialog not visible
            }
            // AsyncTask<Void, Void, Void> has no result. onPostExecute reads the fields set above
            // instead.
            return null;
        }

        /**
         * Runs on the main thread after doInBackground. It builds the dialog, but shows it only
         * once the splash image has loaded, so a failed image load means no dialog at all.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {
                // showSplash is false whenever parsing failed, no entry qualified, or the chosen
                // message was already clicked and not unlimited.
                if (!showSplash) {
                    return;
                }

                // The dialog is tied to this activity's context, so it can only be shown while the
                // activity is still alive.
                final Dialog flashdialog = new Dialog(SecondActivity.this);
                try {

                    // The transparent window background lets the layout's own shape show without
                    // the default dialog frame.
                    flashdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // Setting dialogview
                    try {
                        // A dismiss value of "false" makes the dialog non-cancelable, so only the
                        // close icon or a click on the image or button closes it. Every other
                        // value, including the default "true", allows back and outside taps.
                        if (dismiss != null && dismiss.equals("false")) {
                            flashdialog.setCancelable(false);

                        } else {
                            flashdialog.setCancelable(true);

                        }
                    } catch (Exception e) {
                        flashdialog.setCancelable(true);
                        e.printStackTrace();
                    }

                    try {
                        flashdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                try {

                                    if (!BaseValues.packageName.equals("com.riatech.cookbook")) {
                                        boolean enableIAU = BaseValues.enableIAU;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // requestWindowFeature has to be called before setContentView, so this
                        // order must stay: Android rejects window features that are requested
                        // after content has been added.
                        flashdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // All the views below come from R.layout.flash_dialog. If one is missing from
                    // the layout, its use throws and the inner catch drops the whole dialog setup.
                    flashdialog.setContentView(R.layout.flash_dialog);
                    ImageView flashButton = flashdialog.findViewById(R.id.flashButton);
                    ImageView image_flash = flashdialog.findViewById(R.id.imageFlash);
                    TextView text_flash = flashdialog.findViewById(R.id.textFlash);
                    TextView button_text_show = flashdialog.findViewById(R.id.buttonText);

                    try {
                        image_flash.setClipToOutline(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    View textLayoutBg = null;
                    try {

                        textLayoutBg = flashdialog.findViewById(R.id.txtLayout);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ImageView close = flashdialog.findViewById(R.id.flashClose);


                    // The font is loaded from assets on each splash. If the asset is missing, the
                    // whole setup goes to the catch and no dialog appears.
                    text_flash.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));
                    text_flash.setText(message);
                    button_text_show.setText(buttonText);

                    try {
                        // With displayflag true the dialog shows only the image and close icon. If
                        // the text background view was not found, setVisibility throws and is
                        // caught after the first two views are already hidden.
                        if (displayflag) {
                            text_flash.setVisibility(View.GONE);
                            button_text_show.setVisibility(View.GONE);
                            textLayoutBg.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The image loads asynchronously. Only onLoadingComplete shows the dialog and
                    // logs the "shown" events, so loading failures and cancellations leave it
                    // hidden with nothing logged.
                    nostra_imageloader.displayImage(imgUrl, image_flash, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            try {
                                try {
                                    // The dialog appears only after its image has loaded, so the
                                    // user never sees it with an empty image area.
                                    flashdialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("Splash dialog shown", message, "AppVersion: " + BaseValues.version, false);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (track != null && !track.isEmpty()) {
                                        BaseValues.logAnalytics("Splash dialog shown - track", track, "AppVersion: " + BaseValues.version, false);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

                    // Closing through the icon logs a cancel event but does not record the
                    // message, so the same splash can be chosen again on a later run.
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                try {
                                    flashdialog.cancel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("Splash dialog Cancelled", message, "AppVersion: " + BaseValues.version, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                    // The image and the button share this handler. It records the message in
                    // preferences and in SQLite, which makes doInBackground skip it next time
                    // unless it is unlimited. It then logs the click and acts on the splash type:
                    // "display" just closes, "url" opens the link in a viewer and closes, and
                    // "inapp" may open MainActivity and closes. Any other type leaves the dialog
                    // open.
                    View.OnClickListener dialog_image_button_listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                try {
                                    BaseValues.prefs.edit().putString("messageSplash", message).apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // This database record is what checkSplashMessage looks up, so
                                    // clicking a splash is what stops it from coming back.
                                    mBaseValues.db_sqlite_operations_others.insertSplashMessage(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("Splash dialog clicked", message, "AppVersion: " + BaseValues.version, true);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                                try {
                                    if (track != null && !track.isEmpty()) {
                                        BaseValues.logAnalytics("Splash dialog clicked - track", track, "AppVersion: " + BaseValues.version, false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The type is compared in lower case, matching the
                                // case-insensitive reading in doInBackground.
                                if (splashType != null && !splashType.equals("null") && !splashType.isEmpty()) {
                                    if (splashType.toLowerCase().equals("display")) {
                                        try {
                                            flashdialog.cancel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (splashType.toLowerCase().equals("url")) {
                                        // With an empty URL, no viewer is opened but the dialog
                                        // still closes.
                                        if (url != null && !url.isEmpty()) {

                                            try {
                                                Intent i = new Intent(Intent.ACTION_VIEW);
                                                i.setData(Uri.parse(url));
                                                startActivity(i);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                        flashdialog.cancel();
                                    } else if (splashType.toLowerCase().equals("inapp")) {

                                        // The in-app target is only checked for a host. Any target
                                        // that contains it, after the rewrite, opens MainActivity
                                        // with fromCardView "fromCardView", and the rest of the
                                        // target is not passed on.
                                        if (fragment != null && !fragment.isEmpty()) {
                                            if (fragment.contains("cookbook://app")) {
                                                // The custom-scheme prefix is rewritten to the host
                                                // form, so both forms reach the same contains check
                                                // below.
                                                fragment = fragment.replace("cookbook://app", "recipes.example");
                                            }
                                            if (fragment.contains("recipes.example")) {
                                                Intent intent = new Intent(SecondActivity.this, MainActivity.class);
                                                intent.putExtra("fromCardView", "fromCardView");
                                                startActivity(intent);
                                            }

                                        }
                                        try {
                                            flashdialog.cancel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    // Tapping either the button or the image runs the same click handler.
                    flashButton.setOnClickListener(dialog_image_button_listener);
                    image_flash.setOnClickListener(dialog_image_button_listener);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns whether the active network exists and is connected. If the system service call
     * throws, it returns true, so callers attempt their fetches rather than skip them.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network, such as in airplane mode, means offline.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only reached after an exception. It counts as online.
        return true;
    }

    //WorkManager notifications
    private void morningNotification() {
        // Computes the delay from now until the next 09:00, so the daily meal reminder first runs
        // then and every 24 hours after. For example, at 08:15 the delay is 45 minutes. At 10:30
        // today's 09:00 has passed, so the delay runs to tomorrow's 09:00, which is 1350 minutes.
        Calendar currentDate = Calendar.getInstance();
        Calendar dueDate = Calendar.getInstance();

        dueDate.set(Calendar.HOUR_OF_DAY, 9);
        dueDate.set(Calendar.MINUTE, 0);
        dueDate.set(Calendar.SECOND, 0);

        Calendar dueDate1 = Calendar.getInstance();
        dueDate1.set(Calendar.HOUR_OF_DAY, 9);
        dueDate1.set(Calendar.MINUTE, 0);
        dueDate1.set(Calendar.SECOND, 0);
        // dueDate1 is the same clock time one day later, used once today's time has passed.
        dueDate1.add(Calendar.DATE, 1);
        long diff;
        // A difference of zero or less means today's time has already passed or is right now, so
        // tomorrow's time is used. Dividing the milliseconds by 1000 and then by 60 truncates to
        // whole minutes.
        if ((dueDate.getTimeInMillis() - currentDate.getTimeInMillis()) <= 0) {
            diff = (dueDate1.getTimeInMillis() - currentDate.getTimeInMillis()) / 1000 / 60;
        } else {
            diff = (dueDate.getTimeInMillis() - currentDate.getTimeInMillis()) / 1000 / 60;
        }
        // "mealNotifyMorning" defaults to true and is cleared before enqueuing. The periodic
        // request is therefore added once per install, however many times onCreate runs.
        if (sharedPreferences.getBoolean("mealNotifyMorning", true)) {
            sharedPreferences.edit().putBoolean("mealNotifyMorning", false).apply();
            // PeriodicWorkRequest runs WmMealNotify about every 24 hours after the initial delay,
            // with no constraints. WorkManager may shift the exact times.
            PeriodicWorkRequest periodicWorkRequest =
                    new PeriodicWorkRequest.Builder(WmMealNotify.class, 24, TimeUnit.HOURS)
                            .setInitialDelay(diff, TimeUnit.MINUTES)
                            .setConstraints(Constraints.NONE)
                            .addTag("mealNotifyMorning")
                            .build();
            WorkManager.getInstance(SecondActivity.this).enqueue(periodicWorkRequest);
        }
    }

    /**
     * Same calculation as the morning reminder, but for 18:00 and the "mealNotifyEvening" tag; it
     * uses the same WmMealNotify worker. For example, at 17:00 the delay is 60 minutes, and at
     * 19:00 it is 1380 minutes, until 18:00 the next day.
     */
    private void eveningNotification() {
        Calendar currentDate = Calendar.getInstance();
        Calendar dueDate = Calendar.getInstance();

        dueDate.set(Calendar.HOUR_OF_DAY, 18);
        dueDate.set(Calendar.MINUTE, 0);
        dueDate.set(Calendar.SECOND, 0);

        Calendar dueDate1 = Calendar.getInstance();
        dueDate1.set(Calendar.HOUR_OF_DAY, 18);
        dueDate1.set(Calendar.MINUTE, 0);
        dueDate1.set(Calendar.SECOND, 0);
        dueDate1.add(Calendar.DATE, 1);
        long diff;
        if ((dueDate.getTimeInMillis() - currentDate.getTimeInMillis()) <= 0) {
            diff = (dueDate1.getTimeInMillis() - currentDate.getTimeInMillis()) / 1000 / 60;
        } else {
            diff = (dueDate.getTimeInMillis() - currentDate.getTimeInMillis()) / 1000 / 60;
        }

        // This has its own flag, so the evening reminder is enqueued once per install, separately
        // from the morning one.
        if (sharedPreferences.getBoolean("mealNotifyEvening", true)) {
            sharedPreferences.edit().putBoolean("mealNotifyEvening", false).apply();
            PeriodicWorkRequest periodicWorkRequest =
                    new PeriodicWorkRequest.Builder(WmMealNotify.class, 24, TimeUnit.HOURS)
                            .setInitialDelay(diff, TimeUnit.MINUTES)
                            .setConstraints(Constraints.NONE)
                            .addTag("mealNotifyEvening")
                            .build();
            WorkManager.getInstance(SecondActivity.this).enqueue(periodicWorkRequest);
        }
    }

    /**
     * The premium reminder has a fixed initial delay of two days and then repeats every three days
     * with WmPremiumlNotify. The due times computed here do not affect that schedule.
     */
    private void premiumNotification() {
        Calendar currentDate = Calendar.getInstance();
        Calendar dueDate = Calendar.getInstance();

        dueDate.set(Calendar.HOUR_OF_DAY, 18);
        dueDate.set(Calendar.MINUTE, 0);
        dueDate.set(Calendar.SECOND, 0);

        Calendar dueDate1 = Calendar.getInstance();
        dueDate1.add(Calendar.DATE, 2);
        long diff;
        diff = (dueDate1.getTimeInMillis() - currentDate.getTimeInMillis()) / 1000 / 60;
        if (sharedPreferences.getBoolean("premiumNotifyEvening", true)) {
            sharedPreferences.edit().putBoolean("premiumNotifyEvening", false).apply();
            // The interval is given in days (3), not hours, so this worker runs about twice a
            // week, unlike the daily reminders.
            PeriodicWorkRequest periodicWorkRequest =
                    new PeriodicWorkRequest.Builder(WmPremiumlNotify.class, 3, TimeUnit.DAYS)
                            .setInitialDelay(2, TimeUnit.DAYS)
                            .setConstraints(Constraints.NONE)
                            .addTag("premiumNotifyEvening")
                            .build();
            WorkManager.getInstance(SecondActivity.this).enqueue(periodicWorkRequest);
        }
    }


    /**
     * Schedules WmArticleNotify for the next 19:00 and daily after that. For example, at 12:00 the
     * delay is 420 minutes, and at 20:00 it is 1380 minutes.
     */
    private void articleNotification() {
        Calendar currentDate = Calendar.getInstance();
        Calendar dueDate = Calendar.getInstance();

        dueDate.set(Calendar.HOUR_OF_DAY, 19);
        dueDate.set(Calendar.MINUTE, 0);
        dueDate.set(Calendar.SECOND, 0);

        Calendar dueDate1 = Calendar.getInstance();
        dueDate1.set(Calendar.HOUR_OF_DAY, 19);
        dueDate1.set(Calendar.MINUTE, 0);
        dueDate1.set(Calendar.SECOND, 0);
        dueDate1.add(Calendar.DATE, 1);
        long diff;
        if ((dueDate.getTimeInMillis() - currentDate.getTimeInMillis()) <= 0) {
            diff = (dueDate1.getTimeInMillis() - currentDate.getTimeInMillis()) / 1000 / 60;
        } else {
            diff = (dueDate.getTimeInMillis() - currentDate.getTimeInMillis()) / 1000 / 60;
        }

        // "articleNotify" latches the enqueue in the same way as the meal flags, so only one
        // article request is added per install.
        if (sharedPreferences.getBoolean("articleNotify", true)) {
            sharedPreferences.edit().putBoolean("articleNotify", false).apply();
            PeriodicWorkRequest periodicWorkRequest =
                    new PeriodicWorkRequest.Builder(WmArticleNotify.class, 24, TimeUnit.HOURS)
                            .setInitialDelay(diff, TimeUnit.MINUTES)
                            .setConstraints(Constraints.NONE)
                            .addTag("articleNotify")
                            .build();
            WorkManager.getInstance(SecondActivity.this).enqueue(periodicWorkRequest);
        }
    }


    /**
     * Schedules WmWorkoutNotify for the next 07:00 and daily after that. For example, at 06:30 the
     * delay is 30 minutes, and at 07:30 it is 1410 minutes.
     */
    private void workoutNotification() {
        Calendar currentDate = Calendar.getInstance();
        Calendar dueDate = Calendar.getInstance();

        dueDate.set(Calendar.HOUR_OF_DAY, 7);
        dueDate.set(Calendar.MINUTE, 0);
        dueDate.set(Calendar.SECOND, 0);

        Calendar dueDate1 = Calendar.getInstance();
        dueDate1.set(Calendar.HOUR_OF_DAY, 7);
        dueDate1.set(Calendar.MINUTE, 0);
        dueDate1.set(Calendar.SECOND, 0);
        dueDate1.add(Calendar.DATE, 1);
        long diff;
        if ((dueDate.getTimeInMillis() - currentDate.getTimeInMillis()) <= 0) {
            diff = (dueDate1.getTimeInMillis() - currentDate.getTimeInMillis()) / 1000 / 60;
        } else {
            diff = (dueDate.getTimeInMillis() - currentDate.getTimeInMillis()) / 1000 / 60;
        }
        // The "workoutNotifyMorning" flag is distinct from "workoutNotification", which onCreate
        // resets on every entry. Only this one stops the request from being enqueued again.
        if (sharedPreferences.getBoolean("workoutNotifyMorning", true)) {
            sharedPreferences.edit().putBoolean("workoutNotifyMorning", false).apply();
            PeriodicWorkRequest periodicWorkRequest =
                    new PeriodicWorkRequest.Builder(WmWorkoutNotify.class, 24, TimeUnit.HOURS)
                            .setInitialDelay(diff, TimeUnit.MINUTES)
                            .setConstraints(Constraints.NONE)
                            .addTag("workoutNotifyMorning")
                            .build();
            WorkManager.getInstance(SecondActivity.this).enqueue(periodicWorkRequest);
        }
    }

    /**
     * Schedules WmJournalNotify for the next 20:00 and daily after that, under the
     * "journalNotifyMorning" tag and flag. For example, at 21:00 the delay is 1380 minutes.
     * onCreate calls this for only one package name.
     */
    private void journalNotification() {
        Calendar currentDate = Calendar.getInstance();
        Calendar dueDate = Calendar.getInstance();

        dueDate.set(Calendar.HOUR_OF_DAY, 20);
        dueDate.set(Calendar.MINUTE, 0);
        dueDate.set(Calendar.SECOND, 0);

        Calendar dueDate1 = Calendar.getInstance();
        dueDate1.set(Calendar.HOUR_OF_DAY, 20);
        dueDate1.set(Calendar.MINUTE, 0);
        dueDate1.set(Calendar.SECOND, 0);
        dueDate1.add(Calendar.DATE, 1);
        long diff;
        if ((dueDate.getTimeInMillis() - currentDate.getTimeInMillis()) <= 0) {
            diff = (dueDate1.getTimeInMillis() - currentDate.getTimeInMillis()) / 1000 / 60;
        } else {
            diff = (dueDate.getTimeInMillis() - currentDate.getTimeInMillis()) / 1000 / 60;
        }
        if (sharedPreferences.getBoolean("journalNotifyMorning", true)) {
            sharedPreferences.edit().putBoolean("journalNotifyMorning", false).apply();
            PeriodicWorkRequest periodicWorkRequest =
                    new PeriodicWorkRequest.Builder(WmJournalNotify.class, 24, TimeUnit.HOURS)
                            .setInitialDelay(diff, TimeUnit.MINUTES)
                            .setConstraints(Constraints.NONE)
                            .addTag("journalNotifyMorning")
                            .build();
            WorkManager.getInstance(SecondActivity.this).enqueue(periodicWorkRequest);
        }
    }


    /**
     * Returns a JSON array of up to 31 recent recipes, most recent first, or null when nothing is
     * stored or no code matches a recipe in the database. Codes come from "recentRecipeCodes" in
     * the package-named preferences, stored comma-separated with the newest last.
     */
    public String getRecentRecipes() {
        String recipes = null;
        try {
            List<Recipe> list = new ArrayList<>();
            // "recentRecipeCodes" is read from the package-named preferences file, not from
            // "prefs.xml".
            String rec = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("recentRecipeCodes", "");
            if (!rec.isEmpty()) {
                String[] recent_rec = rec.split(",");
                if (recent_rec.length > 0) {
                    // Walking from the end reverses the stored order. For example, "a,b,c" yields
                    // recipes c, b, a, skipping any code that selectRecipe cannot find.
                    for (int i = recent_rec.length - 1; i >= 0; i--) {
                        try {
                            // The database is opened for reading before each lookup. A failure for
                            // one code is caught, and the loop moves on to the next code.
                            mBaseValues.db_sqlite_operations.openReadable();
                            Recipe recipe = mBaseValues.db_sqlite_operations.selectRecipe(recent_rec[i]);
                            if (recipe != null) {
                                list.add(recipe);
                            }
                            // The check comes after adding, so the loop stops once the list holds
                            // 31 recipes.
                            if (list.size() > 30) break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (list.size() > 0) {
                        // Gson serializes the Recipe objects' fields into the returned string. An
                        // empty list keeps the null result rather than returning "[]".
                        recipes = new Gson().toJson(list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers must handle null, which covers no stored codes, no matches, and any exception.
        return recipes;
    }

    /**
     * Fetches the article list and caches it as "articlejsonval", along with its length in
     * "jsonvalLength". It only writes when the body is non-empty and parses as a JSON array, so a
     * bad response leaves the previous cache in place. Failures are ignored, and onCreate calls
     * this at most once per day.
     */
    public void getArticleJson() {
        try {
            BaseValues baseValues = new BaseValues(SecondActivity.this, null);
            // A new BaseValues is built just for the URL parameters, while the request itself goes
            // through mBaseValues' async client.
            String url = getString(R.string.app_article_url) + baseValues.append_UrlParameters();
            try {
                // Asks for the first page with up to 60 items. The bare "&rstream" flag is sent
                // with no value.
                url = url + "&rstream&page=1&num=60";
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("fawefawghh", url);
            String existData = sharedPreferences.getString("articlejsonval", "");
            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] res) {
                    try {
                        String json = new String(res);
                        if (!json.equals("")) {
                            // The body is parsed before anything is saved, so invalid JSON throws
                            // here and neither preference is written.
                            JSONArray array = new JSONArray(json);
                            sharedPreferences.edit().putString("articlejsonval", json).apply();
                            sharedPreferences.edit().putInt("jsonvalLength", array.length()).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Network or server failures are ignored, and the earlier cached data remains.
                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the combined home workout plans for the current "lang" and stores any non-empty body
     * as "homeWorkoutsjsonval" without parsing it first. A failed request leaves the old value.
     */
    public void homeWorkoutJson() {
        try {
            String url = "https://api.example/walking-running-jogging-cycling/get-plans-combined-api.php?type=home&page=you" + "&lang=" + getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en");
            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] res) {
                    try {
                        String json = new String(res);
                        // Only an empty body is rejected here; malformed JSON is still stored and
                        // has to be handled by whatever reads "homeWorkoutsjsonval".
                        if (!json.equals("")) {
                            Log.d("clickedworkout", "inside data");
                            sharedPreferences.edit().putString("homeWorkoutsjsonval", json).apply();
                            Log.d("clickedworkout", "below data");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches supplementary diet data, always with lang=en, and stores any non-empty body as
     * "supplementaryDietjsonval". The appname parameter is added only when "currentDataPlan" is
     * set.
     */
    public void supplementaryDietJson() {
        try {
            String url = "https://api.example/csv-to-api/data-api.php?lang=en" + mBaseValues.append_UrlParameters();
            // Uses the same appname rule as the stories URL in onCreate, so both requests name the
            // same plan.
            if (!sharedPreferences.getString("currentDataPlan", "").equals("")) {

                url = url + "&appname=" + sharedPreferences.getString("currentDataPlan", "");
            }
            // The request is asynchronous, so the preference is written later on the handler
            // callback, after onCreate has moved on.
            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] res) {
                    try {
                        String json = new String(res);
                        if (!json.equals("")) {
                            Log.d("clickedworkout", "inside data");
                            sharedPreferences.edit().putString("supplementaryDietjsonval", json).apply();
                            Log.d("clickedworkout", "below data");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the stories JSON from the URL built in onCreate and stores the body under
     * "ketoFeaturedStories" without checking for empty or invalid content. This get overload also
     * takes the activity as the request context.
     */
    void getPraveenaStoriesData(String url) {
        try {
            Log.d("thepremiumval", "success here activity stories: " + url);
            mBaseValues.get_asyncObj().get(SecondActivity.this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] res) {
                    try {
                        String json = new String(res);
                        // Unlike the other fetchers, an empty body is stored too, replacing any
                        // earlier stories.
                        sharedPreferences.edit().putString("ketoFeaturedStories", json).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the diet plans listed under a fixed appname and stores any non-empty body as
     * "otherPlanData". onCreate calls this only while that preference is empty, so after one
     * successful response it is not requested again by onCreate.
     */
    public void otherPlanData() {
        try {
            String url = "https://api.example/diet-plan-console/get-diet-plans-api.php?page=home&type=home&lang=en" + mBaseValues.append_UrlParameters();
            // The appname here is fixed and does not use "currentDataPlan", unlike the stories and
            // supplementary URLs.
            url = url + "&appname=calorie.diet.plan.macro.calculator";
            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] res) {

                    try {
                        String json = new String(res);
                        if (!json.equals("")) {
                            Log.d("clickedworkout", "inside data");
                            sharedPreferences.edit().putString("otherPlanData", json).apply();
                            Log.d("clickedworkout", "below data");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a "dd-MM-yyyy HH:mm:ss" string, adds hrs hours through Calendar, and formats the
     * result back in the same pattern. A negative hrs subtracts. On a parse error it prints a
     * message and returns null.
     */
    public static String addHour(String xdate, int hrs) {
        try {
            // The pattern uses 24-hour HH, and parsing uses the default time zone.
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date myDate = sdf.parse(xdate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(myDate);
            // Calendar.add rolls the date forward as needed. For example, 23:30 plus 2 hours
            // becomes 01:30 on the following day, and month or year change with it.
            calendar.add(Calendar.HOUR, hrs);
            myDate = calendar.getTime();
            return sdf.format(myDate);
        } catch (ParseException ex) {
            System.out.println(" Parsing Exception");
            // Only ParseException is caught. A null xdate makes parse throw a different exception,
            // which reaches the caller.
            return null;
        }
    }

    /**
     * This sets the flag before selecting the tab. setSelectedItemId runs the bottom-bar listener,
     * and on tablets the drawer item's action runs the drawer's; each swaps in the tracker fragment,
     * and that fragment reads the flag. It also uses navView and navigationView together, so both
     * must be non-null.
     */
    public void openFastingFragment() {
        sharedPreferences.edit().putBoolean("scrollToFasting", true).apply();
        navView.setSelectedItemId(R.id.trackItem);
        if (!isPhone) navigationView.getMenu().performIdentifierAction(R.id.trackItem, 0);
        navigationView.getMenu().findItem(R.id.trackItem).setChecked(true);
    }

    /**
     * Starts the system speech recognizer for free-form dictation in the default locale, with an
     * optional prompt. The transcript comes back through onActivityResult under
     * REQ_CODE_SPEECH_INPUT. A null prompt_text throws while building the intent, and the method
     * returns without launching anything.
     */
    public void promptSpeechInput(String prompt_text) {
        Intent intent = null;
        try {
            intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // The default Locale object is passed as the language extra.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            // Asks the recognizer to wait for 10,000 ms of silence before treating input as
            // complete. Recognizers may ignore this hint.
            intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 10000);

            // An empty prompt falls back to the speak_now string resource; any other text is shown
            // as given.
            if (prompt_text.equals("")) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now));
            } else {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt_text);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // startActivityForResult throws when no app can handle the recognize-speech action.
            // The catch turns that into a short "not supported" toast instead of a crash.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (Exception e) {
            try {
                // The toast is wrapped in its own try, so a failure while showing it is only
                // logged.
                Toast.makeText(SecondActivity.this, getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
