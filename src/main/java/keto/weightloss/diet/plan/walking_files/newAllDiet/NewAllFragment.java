package keto.weightloss.diet.plan.walking_files.newAllDiet;

import androidx.fragment.app.Fragment;

public class NewAllFragment extends Fragment {
}
