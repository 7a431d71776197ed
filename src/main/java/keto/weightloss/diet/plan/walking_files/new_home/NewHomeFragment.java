package keto.weightloss.diet.plan.walking_files.new_home;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.TitleFragment;

/**
 * A title-only screen showing title_home through TitleFragment.
 */
public class NewHomeFragment extends TitleFragment {
    public NewHomeFragment() {
        super(R.string.title_home);
    }
}
