/*
 * Stories tab whose whole view is a WebView. It starts on an inline HTML heading built from the
 * stories title string and is kept in a public field.
 */
package keto.weightloss.diet.plan.walking_files.stories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;

public class StoriesFragment extends Fragment {
    // SecondActivity's back rule walks this WebView's history.
    public WebView storiesWebView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout root is cast to WebView, so it must be one. The field stays null until the
        // view is first created and is replaced each time the view is recreated.
        storiesWebView = (WebView) inflater.inflate(R.layout.screens_webview, container, false);
        storiesWebView.loadData("<h2>" + getString(R.string.title_stories) + "</h2>", "text/html", "UTF-8");
        return storiesWebView;
    }
}
