/*
 * Videos screen that shows only its title string, through TitleFragment's constructor.
 */
package keto.weightloss.diet.plan.walking_files.video_page;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.TitleFragment;

public class VideoListFragment extends TitleFragment {
    public VideoListFragment() {
        super(R.string.title_videos);
    }
}
