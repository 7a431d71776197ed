package keto.weightloss.diet.plan.Activities;

import android.app.Activity;

public class MainActivity extends Activity {
}
