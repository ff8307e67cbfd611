/*
 * The bare shared header is the whole layout, so initHeader finds the strip, back control and
 * title in it and titles the page with the "title" extra.
 */
package com.valrelio.apps.UI.Main.Publication;

import android.os.Bundle;

import com.valrelio.apps.R;
import com.valrelio.apps.UI.Basic.BasicActivity;

/**
 * The page of one category of the home tab, titled by it.
 */
public class ChangJiaInfoActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_header);
        initHeader(getIntent().getStringExtra("title"));
    }
}
