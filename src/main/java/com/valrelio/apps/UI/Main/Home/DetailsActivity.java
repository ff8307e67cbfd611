/*
 * Titles the shared header with the "title" extra and loads the "url" extra into wv_details. The
 * header setup comes after setContentView because it finds its views in that layout.
 */
package com.valrelio.apps.UI.Main.Home;

import android.os.Bundle;
import android.webkit.WebView;

import com.valrelio.apps.R;
import com.valrelio.apps.UI.Basic.BasicActivity;

/**
 * The web page of one home item: extras "title" and "url".
 */
public class DetailsActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        initHeader(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.wv_details);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
