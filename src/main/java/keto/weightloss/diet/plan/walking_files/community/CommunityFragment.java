package keto.weightloss.diet.plan.walking_files.community;

import androidx.fragment.app.Fragment;

public class CommunityFragment extends Fragment {
}
