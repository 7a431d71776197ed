/*
 * Shows the keto assistant in the window's content frame when the deeplinkURL extra names it;
 * otherwise the screen stays empty.
 */
package keto.weightloss.diet.plan.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import keto.weightloss.diet.plan.walking_files.AssistantFragment;

/**
 * Opens the screen its deeplinkURL extra names: recipes.example/ketoassistant shows the keto
 * assistant.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra is treated as empty, so contains() cannot fail.
        String deeplinkURL = getIntent().getStringExtra("deeplinkURL") != null ? getIntent().getStringExtra("deeplinkURL") : "";
        if (deeplinkURL.contains("recipes.example/ketoassistant")) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new AssistantFragment()).commit();
        }
    }
}
