/*
 * Community screen that shows only its title string, through TitleFragment's constructor.
 */
package keto.weightloss.diet.plan.walking_files.community;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.TitleFragment;

public class CommunityFragment extends TitleFragment {
    public CommunityFragment() {
        super(R.string.title_community);
    }
}
