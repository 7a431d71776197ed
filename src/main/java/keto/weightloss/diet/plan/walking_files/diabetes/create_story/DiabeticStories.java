/*
 * Diabetic stories screen that shows only its title string, through TitleFragment's constructor.
 */
package keto.weightloss.diet.plan.walking_files.diabetes.create_story;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.TitleFragment;

public class DiabeticStories extends TitleFragment {
    public DiabeticStories() {
        super(R.string.title_diabetic_stories);
    }
}
