package keto.weightloss.diet.plan.walking_files.newYouDiet;

import androidx.fragment.app.Fragment;

public class NewYouFragment extends Fragment {
}
