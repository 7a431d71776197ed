package keto.weightloss.diet.plan.walking_files;

import androidx.fragment.app.Fragment;

public class SettingsFragment extends Fragment {
}
