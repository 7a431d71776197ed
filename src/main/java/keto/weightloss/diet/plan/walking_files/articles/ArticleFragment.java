/*
 * Builds the articles list from JSON cached in the prefs.xml preferences; nothing is downloaded
 * here. Each object in the array becomes a TextView showing its title. A tap on it starts
 * ArticleRead with that entry's url in the articlereader extra. The cache is read again each time
 * the view is created.
 */
package keto.weightloss.diet.plan.walking_files.articles;

import android.content.Context;
import android.content.Intent;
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

/** The articles tab: the titles of the articles cached in articlejsonval; a tap opens ArticleRead. */
public class ArticleFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screens_list, container, false);
        ((TextView) view.findViewById(R.id.listTitle)).setText(R.string.title_articles);
        LinearLayout list = view.findViewById(R.id.listItems);
        try {
            // An absent key gives an empty string, which JSONArray rejects; the catch then leaves
            // the list empty under its title.
            String json = getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("articlejsonval", "");
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject article = array.optJSONObject(i);
                // Entries that are not objects, such as plain strings, are skipped instead of
                // failing the whole list.
                if (article == null) continue;
                // Final so that each click listener keeps its own entry's url. A missing url
                // becomes an empty string, which is what optString returns for an absent key.
                final String url = article.optString("url");
                TextView item = new TextView(getActivity());
                item.setText(article.optString("title"));
                item.setTextSize(18);
                item.setPadding(0, 16, 0, 16);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ArticleRead.class);
                        intent.putExtra("articlereader", url);
                        startActivity(intent);
                    }
                });
                list.addView(item);
            }
        } catch (Exception e) {
            // A failure partway through keeps the items already added.
            e.printStackTrace();
        }
        return view;
    }
}
