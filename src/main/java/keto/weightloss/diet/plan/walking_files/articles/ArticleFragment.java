package keto.weightloss.diet.plan.walking_files.articles;

import androidx.fragment.app.Fragment;

public class ArticleFragment extends Fragment {
}
