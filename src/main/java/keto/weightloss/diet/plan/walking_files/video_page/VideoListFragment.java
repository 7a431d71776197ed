package keto.weightloss.diet.plan.walking_files.video_page;

import androidx.fragment.app.Fragment;

public class VideoListFragment extends Fragment {
}
