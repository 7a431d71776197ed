/*
 * Base class for screens that show nothing but one title string. A subclass passes a string
 * resource to the constructor, and onCreateView inflates a TextView layout and sets that text on
 * it.
 */
package keto.weightloss.diet.plan.walking_files;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;

/** The plainest screen: its title. The screens SecondActivity only creates extend it. */
public abstract class TitleFragment extends Fragment {
    /**
     * String resource id, fixed at construction; it is the only state this fragment keeps.
     */
    private final int titleId;

    protected TitleFragment(int titleId) {
        this.titleId = titleId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root is cast straight to TextView, so it must be one. attachToRoot is false
        // because the fragment manager adds the view to the container itself.
        TextView title = (TextView) inflater.inflate(R.layout.screens_title, container, false);
        title.setText(titleId);
        return title;
    }
}
