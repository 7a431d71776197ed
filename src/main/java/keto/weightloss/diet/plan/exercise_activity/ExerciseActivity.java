package keto.weightloss.diet.plan.exercise_activity;

import android.app.Activity;

public class ExerciseActivity extends Activity {
}
