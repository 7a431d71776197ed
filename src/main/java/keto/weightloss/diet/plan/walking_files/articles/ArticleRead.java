package keto.weightloss.diet.plan.walking_files.articles;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import keto.weightloss.diet.plan.R;

/**
 * Shows one article in a WebView. The "articlereader" extra holds the article's address (the
 * "url" of an entry in articlejsonval), as ArticleFragment and SecondActivity's readerfragment
 * path pass it.
 */
public class ArticleRead extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_webview);
        WebView webView = findViewById(R.id.screenWebView);
        // Links inside the article open in this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Any exception from the load is printed, so onCreate still completes and the activity
        // stays open.
        try {
            webView.loadUrl(getIntent().getStringExtra("articlereader"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
