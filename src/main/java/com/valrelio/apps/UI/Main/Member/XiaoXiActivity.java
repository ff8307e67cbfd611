/*
 * Message center that opens NotificationActivity from either of two rows, passing a "type" extra
 * set to that row's label text, so one screen serves both system notices and user discussion.
 * onCreate registers the activity as the listener for the back arrow and for both rows.
 */
package com.valrelio.apps.UI.Main.Member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrelio.apps.R;
import com.valrelio.apps.UI.Basic.BasicActivity;

/**
 * 消息中心
 */

public class XiaoXiActivity extends BasicActivity {

    private TextView tv_title;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_baoxiu:
                // Each row sends a different literal under the same key; changing a literal
                // changes what NotificationActivity receives.
                startActivity(new Intent(this, NotificationActivity.class).putExtra("type","系统通知"));
                break;
            case R.id.ll_wuye:
                startActivity(new Intent(this, NotificationActivity.class).putExtra("type","用户交流"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_xi);
        setBarHeight();
        setBlackTextStatusBar(false);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_baoxiu).setOnClickListener(this);
        findViewById(R.id.ll_wuye).setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("消息中心");
    }
}
