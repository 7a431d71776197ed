package keto.weightloss.diet.plan.walking_files.stories;

import androidx.fragment.app.Fragment;

public class StoriesFragment extends Fragment {
    public android.webkit.WebView storiesWebView;
}
