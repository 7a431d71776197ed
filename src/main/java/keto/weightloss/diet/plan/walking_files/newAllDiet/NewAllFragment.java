/*
 * Builds the discover list from two cached JSON arrays in the prefs.xml preferences. Each array is
 * handed to NewYouFragment.addPlans, which appends one line per plan object. Plans from
 * otherPlanData come first, then those from supplementaryDietjsonval.
 */
package keto.weightloss.diet.plan.walking_files.newAllDiet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.newYouDiet.NewYouFragment;

/** The discover tab: the plans cached in otherPlanData, then those in supplementaryDietjsonval. */
public class NewAllFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screens_list, container, false);
        ((TextView) view.findViewById(R.id.listTitle)).setText(R.string.title_discover);
        LinearLayout list = view.findViewById(R.id.listItems);
        SharedPreferences prefs = getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Each key is parsed on its own, so a missing or malformed value under one key still lets
        // the other key's plans show. A missing key yields an empty string, which addPlans skips
        // once its parse fails.
        for (String key : new String[]{"otherPlanData", "supplementaryDietjsonval"}) {
            NewYouFragment.addPlans(list, prefs.getString(key, ""));
        }
        return view;
    }
}
