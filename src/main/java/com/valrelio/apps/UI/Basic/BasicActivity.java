/*
 * Makes every screen draw behind a transparent status bar and gives subclasses shared helpers.
 * These cover the header with its back control, the v_system_bar strip whose height, visibility
 * and background can be set, dark or light status-bar text, toasts, and a progress dialog that
 * cannot be cancelled. Each subclass must call setContentView with a layout holding the header and
 * strip ids before initHeader or any strip method, because those methods look the views up in the
 * current content.
 */
package com.valrelio.apps.UI.Basic;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valrelio.apps.R;

/**
 * Base of every screen. Pages draw under the status bar; the strip v_system_bar that each layout
 * holds at its top stands in for it.
 */
public class BasicActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Null until showLoading first runs, a case that dismissLoading checks for.
     */
    private Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent colour together with LAYOUT_FULLSCREEN lets content start at the very
        // top of the window. LAYOUT_STABLE keeps the layout insets steady as system bars show or
        // hide.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * The shared header (layout_header): the strip, the back control and the title.
     */
    protected void initHeader(String title) {
        // Sizes and shows the strip first, so the header below it sits under the real status bar
        // and is not covered by it.
        setBarHeight();
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    @Override
    public void onClick(View v) {
        // Only the back control is handled here, and it closes the screen. Subclasses that listen
        // to more views override this method.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public String getResourcesString(int id) {
        return getResources().getString(id);
    }

    public void showLoading() {
        loading = new Dialog(this);
        loading.setContentView(new ProgressBar(this));
        // Not cancelable, so neither back nor a tap outside can close it; only dismissLoading
        // does.
        loading.setCancelable(false);
        loading.show();
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * Dark status-bar text when true, light text when false.
     */
    public void setBlackTextStatusBar(boolean black) {
        View decor = getWindow().getDecorView();
        // Clears the light-text flag and keeps every other flag, such as the layout flags set in
        // onCreate, so one call can switch the text either way.
        int flags = decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(black ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }

    /**
     * Shows the strip at the height of the status bar.
     */
    public void setSystemBarHeight() {
        View bar = findViewById(R.id.v_system_bar);
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        // Looks up the platform's own status_bar_height dimension by name, so the strip matches
        // the real bar on each device.
        params.height = getResources().getDimensionPixelSize(
                getResources().getIdentifier("status_bar_height", "dimen", "android"));
        bar.setLayoutParams(params);
        bar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the strip: the page starts at the very top.
     */
    public void setNoSystemBar() {
        // GONE rather than INVISIBLE, so the strip takes no space and the page content moves up
        // into the status-bar area.
        findViewById(R.id.v_system_bar).setVisibility(View.GONE);
    }

    public void setSystemBarColor(Drawable drawable) {
        findViewById(R.id.v_system_bar).setBackground(drawable);
    }

    /**
     * The strip for the screens that give it no colour of their own.
     */
    public void setBarHeight() {
        // Only sizes and shows the strip. Because it is public, a screen that colours the strip
        // can override it.
        setSystemBarHeight();
    }
}
