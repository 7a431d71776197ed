package keto.weightloss.diet.plan.walking_files.journal;

import androidx.fragment.app.Fragment;

public class WelcomeFragment extends Fragment {
}
