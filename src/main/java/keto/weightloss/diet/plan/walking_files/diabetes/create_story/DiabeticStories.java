package keto.weightloss.diet.plan.walking_files.diabetes.create_story;

import androidx.fragment.app.Fragment;

public class DiabeticStories extends Fragment {
}
