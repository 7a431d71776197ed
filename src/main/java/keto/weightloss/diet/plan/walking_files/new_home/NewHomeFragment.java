package keto.weightloss.diet.plan.walking_files.new_home;

import androidx.fragment.app.Fragment;

public class NewHomeFragment extends Fragment {
}
