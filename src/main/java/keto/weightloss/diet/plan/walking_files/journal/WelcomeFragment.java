package keto.weightloss.diet.plan.walking_files.journal;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.TitleFragment;

/**
 * A title-only screen showing the journal title through TitleFragment.
 */
public class WelcomeFragment extends TitleFragment {
    public WelcomeFragment() {
        super(R.string.title_journal);
    }
}
