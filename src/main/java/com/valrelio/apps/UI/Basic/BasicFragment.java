/*
 * Gives the tab pages a common shape. onCreateView hands off to the abstract initView, titlePage
 * builds a page that is nothing but a title, and reShow and onClick are empty hooks that
 * subclasses may override. showToast can be called from a network callback, because it moves the
 * toast onto the UI thread.
 */
package com.valrelio.apps.UI.Basic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valrelio.apps.R;

/**
 * Base of the main screen's tab pages.
 */
public abstract class BasicFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses build their view in initView instead of overriding onCreateView.
        return initView(inflater, container, savedInstanceState);
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState);

    /**
     * A plain page that shows only the given title.
     */
    protected View titlePage(LayoutInflater inflater, ViewGroup viewGroup, int title) {
        // The layout's root must itself be a TextView, since it is cast directly. Attaching is
        // left to the fragment manager, hence false.
        TextView page = (TextView) inflater.inflate(R.layout.fragment_tab, viewGroup, false);
        page.setText(title);
        return page;
    }

    /**
     * Called by MainActivity each time this tab is switched to.
     */
    public void reShow() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * May be called from any thread; the toast is shown on the UI thread.
     */
    public void showToast(String msg) {
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached, and the toast is then dropped instead
        // of failing.
        if (activity != null) {
            activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
