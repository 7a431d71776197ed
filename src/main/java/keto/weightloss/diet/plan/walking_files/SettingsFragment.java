/*
 * Settings screen that shows only its title, through TitleFragment.
 */
package keto.weightloss.diet.plan.walking_files;

import keto.weightloss.diet.plan.R;

public class SettingsFragment extends TitleFragment {
    public SettingsFragment() {
        super(R.string.title_settings);
    }
}
