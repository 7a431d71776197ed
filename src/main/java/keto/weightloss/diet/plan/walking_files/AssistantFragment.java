/*
 * Passes the assistant title string to TitleFragment's constructor.
 */
package keto.weightloss.diet.plan.walking_files;

import keto.weightloss.diet.plan.R;

public class AssistantFragment extends TitleFragment {
    public AssistantFragment() {
        super(R.string.title_assistant);
    }
}
