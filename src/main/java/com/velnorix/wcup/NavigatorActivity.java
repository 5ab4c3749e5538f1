/*
 * Opens a web page in a full-screen WebView made in code, titled from an extra, with an up arrow
 * that closes the screen.
 */
package com.velnorix.wcup;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page at the extra "URL" in a WebView, titled by the extra "Title".
 */
public class NavigatorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getIntent().getStringExtra("Title"));
        }
        // Made in code and set as the whole content, so no layout file is used.
        WebView webView = new WebView(this);
        // Links open inside this view, not in another browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // Up only finishes this screen, returning to whatever started it, instead of navigating to
        // a parent activity.
        finish();
        return true;
    }
}
