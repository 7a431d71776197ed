/*
 * Fills the exercise screen once, in onCreate, from the intent's extras; nothing is updated later.
 */
package keto.weightloss.diet.plan.exercise_activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import keto.weightloss.diet.plan.R;

/**
 * Shows an exercise session from its extras: the pack name, its image (a placeholder until a URL
 * loads), each exercise's title and duration, the loops and the total duration. The exercises
 * extra is the JSON of Exercise.Companion.toExerciseArrayString.
 */
public class ExerciseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promo_exercise_activity);
        ((TextView) findViewById(R.id.exercisePackName)).setText(getIntent().getStringExtra("pack_name"));
        String imageUrl = getIntent().getStringExtra("imageUrl");
        // Only values starting with http, which includes https, are loaded; otherwise the layout's
        // image stays.
        if (imageUrl != null && imageUrl.startsWith("http")) {
            ImageLoader.getInstance().displayImage(imageUrl, (ImageView) findViewById(R.id.exerciseImage));
        }
        StringBuilder list = new StringBuilder();
        try {
            // A missing or malformed exercises extra is caught below; items parsed before the
            // error are still shown.
            JSONArray exercises = new JSONArray(getIntent().getStringExtra("exercises"));
            for (int i = 0; i < exercises.length(); i++) {
                JSONObject exercise = exercises.getJSONObject(i);
                // Newlines go only between items, so the text has no trailing line break.
                if (i > 0) {
                    list.append("\n");
                }
                // Each item is formatted with its title and its duration as a long. An item
                // without either field throws, which ends the list at that point.
                list.append(getString(R.string.exercise_item, exercise.getString("title"), exercise.getLong("duration")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.exerciseList)).setText(list.toString());
        ((TextView) findViewById(R.id.exerciseLoops)).setText(getString(R.string.exercise_loops, getIntent().getIntExtra("loop", 0)));
        ((TextView) findViewById(R.id.exerciseTotal)).setText(getString(R.string.exercise_total, getIntent().getLongExtra("totalDuration", 0)));
    }
}
