package com.valrelio.apps.UI.Main.Shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrelio.apps.R;
import com.valrelio.apps.UI.Basic.BasicFragment;

/**
 * A tab page showing only the tab_shopping title built by titlePage. It keeps the empty reShow and
 * onClick of its base class.
 */
public class ShoppingFragment extends BasicFragment {

    @Override
    public View initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return titlePage(inflater, viewGroup, R.string.tab_shopping);
    }
}
