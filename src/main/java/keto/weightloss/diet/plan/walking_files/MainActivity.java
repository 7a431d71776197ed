package keto.weightloss.diet.plan.walking_files;

import android.app.Activity;

public class MainActivity extends Activity {
}
