/*
 * Settings screen whose rows all go through one onClick switch: they clear the cache after a
 * confirm dialog, show toasts for update and version info, open the agreement screen, or show a
 * logout confirmation. onCreate must look up tv_cache_size before it calls TotalCacheSize, which
 * fills that label with the computed cache size. TotalCacheSize runs again after each clear, so
 * the label stays current. Navigation cases only set intent, and a single startActivity after the
 * switch launches it; cases that show dialogs or toasts leave it null.
 */
package com.valrelio.apps.UI.Main.Member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.valrelio.apps.R;
import com.valrelio.apps.UI.Basic.BasicActivity;
import com.valrelio.apps.UI.View.MyCancelDialog;
import com.valrelio.apps.utils.DataCleanManager;

/**
 * 设置
 */

public class SeetingActivity extends BasicActivity {
    private TextView tv_title;
    private TextView tv_cache_size;

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_cache_size:
                new MyCancelDialog(this).builder().setTitle("提示")
                        .setMsg("是否清楚缓存")
                        .setNegativeButton(getString(R.string.cancel), R.color.black, null)
                        .setPositiveButton(getString(R.string.confirm), R.color.white, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clearing happens only from the positive button, and re-reading
                                // the size straight afterwards makes the label show the post-clear
                                // total.
                                DataCleanManager.clearAllCache(SeetingActivity.this);
                                TotalCacheSize();
                            }
                        }).show();
                break;
            case R.id.ll_update:
                showToast("已经是最新版本了");
                break;
            case R.id.ll_guanyu:
                // The version text is the app name plus a fixed version literal, so it does not
                // follow the installed package's version.
                String versionName = getResourcesString(R.string.app_name) + "版本: V1.0.5";
                showToast(versionName);
                break;
            case R.id.ll_privacy:
                intent = new Intent(SeetingActivity.this, PrivacyActivity.class);
                break;
            case R.id.ll_account_setting:
                intent = new Intent(SeetingActivity.this, PrivacyActivity.class);
                break;
            case R.id.ll_logout:
                new MyCancelDialog(this).builder().setTitle("注销")
                        .setMsg("确定是否注销此账号")
                        .setNegativeButton(getString(R.string.cancel), R.color.black, null)
                        .setPositiveButton(getString(R.string.confirm), R.color.white, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoading();
                                // The account is never removed here: after a 1500 ms delay the
                                // loading indicator is dismissed and a toast says the account
                                // cannot be deregistered. The no-argument Handler binds to the
                                // looper of the current thread, which is the main thread because
                                // this runs from a click.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoading();
                                        showToast("该账号为管理员账号，暂不可注销");
                                    }
                                }, 1500);
                            }
                        }).show();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeting);
        findViewById(R.id.iv_back).setOnClickListener(this);
        setSystemBarHeight();
        setSystemBarColor(getDrawable(R.drawable.bg_star_end));
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResourcesString(R.string.about_us));
        tv_cache_size = findViewById(R.id.tv_cache_size);
        TotalCacheSize();
        setBlackTextStatusBar(false);
        findViewById(R.id.ll_cache_size).setOnClickListener(this);
        findViewById(R.id.ll_update).setOnClickListener(this);
        findViewById(R.id.ll_guanyu).setOnClickListener(this);
        findViewById(R.id.ll_privacy).setOnClickListener(this);
        findViewById(R.id.ll_account_setting).setOnClickListener(this);
        findViewById(R.id.ll_logout).setOnClickListener(this);
    }

    private void TotalCacheSize(){
        // The size lookup can throw; the exception is only printed, and the label keeps whatever
        // text it had before.
        try {
            tv_cache_size.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
