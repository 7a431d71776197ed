package keto.weightloss.diet.plan.aicalorie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.net.URLEncoder;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

/**
 * The tracker tab of the AI calorie package: the AI calorie page for a food text in a WebView, and
 * a voice button. The recognised speech comes back through SecondActivity.onActivityResult to
 * navigateTo().
 */
public class AiCalorieFragment extends Fragment {
    WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screens_ai_calorie, container, false);
        webView = view.findViewById(R.id.aiCalorieWebView);
        // A WebViewClient keeps page loads inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        view.findViewById(R.id.voiceButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SecondActivity) getActivity()).promptSpeechInput("");
            }
        });
        // Empty text loads the page with nothing appended.
        navigateTo("");
        return view;
    }

    /** Shows the AI calorie page for this food text; the text goes URL-encoded into the address. */
    public void navigateTo(String text) {
        try {
            // URLEncoder turns spaces into '+', e.g. "two eggs" gives "two+eggs". Before
            // onCreateView, webView is null and the catch only prints.
            webView.loadUrl(getString(R.string.ai_calorie_url) + URLEncoder.encode(text, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
