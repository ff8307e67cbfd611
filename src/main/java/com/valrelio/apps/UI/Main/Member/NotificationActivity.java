/*
 * Shows the notification layout under the shared header, whose title is the "type" extra passed by
 * the screen that opened it.
 */
package com.valrelio.apps.UI.Main.Member;

import android.os.Bundle;

import com.valrelio.apps.R;
import com.valrelio.apps.UI.Basic.BasicActivity;

/**
 * 通知: the messages of one type. Nothing serves messages, so it says there are none.
 */
public class NotificationActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initHeader(getIntent().getStringExtra("type"));
    }
}
