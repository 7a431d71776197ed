/*
 * Lists home workout plans from the homeWorkoutsjsonval cache. addPlans is the shared parser, also
 * used by NewAllFragment for its two caches. It turns a JSON array string into one TextView per
 * object entry and appends them to the given LinearLayout in array order.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import keto.weightloss.diet.plan.R;

/** The You tab: the home workout plans cached in homeWorkoutsjsonval, a title (and description) each. */
public class NewYouFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screens_list, container, false);
        ((TextView) view.findViewById(R.id.listTitle)).setText(R.string.title_home_workouts);
        LinearLayout list = view.findViewById(R.id.listItems);
        addPlans(list, getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("homeWorkoutsjsonval", ""));
        return view;
    }

    /** Adds a title (and description) line for each plan in a cached JSON array. */
    public static void addPlans(LinearLayout list, String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject plan = array.optJSONObject(i);
                if (plan == null) continue;
                // Each view takes the list's context, so this static method needs no fragment or
                // activity.
                TextView item = new TextView(list.getContext());
                String description = plan.optString("description");
                // For example, {title:A, description:B} shows A with B on a second line. Without a
                // description, or with an empty one, only A shows. A missing title shows as empty
                // text.
                item.setText(description.isEmpty() ? plan.optString("title") : plan.optString("title") + "\n" + description);
                item.setPadding(0, 16, 0, 16);
                list.addView(item);
            }
        } catch (Exception e) {
            // A parse error, including the one from the empty string of a missing key, leaves the
            // list as it was; an error after some entries keeps those entries.
            e.printStackTrace();
        }
    }
}
