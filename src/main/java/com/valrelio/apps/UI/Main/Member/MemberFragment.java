/*
 * The member tab page has two entries that share one listener. onClick opens XiaoXiActivity for
 * tv_xiao_xi and SeetingActivity for anything else.
 */
package com.valrelio.apps.UI.Main.Member;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrelio.apps.R;
import com.valrelio.apps.UI.Basic.BasicFragment;

/**
 * 我的
 */
public class MemberFragment extends BasicFragment {

    @Override
    public View initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member, viewGroup, false);
        view.findViewById(R.id.tv_xiao_xi).setOnClickListener(this);
        view.findViewById(R.id.tv_setting).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only these two views register this listener, so any id other than tv_xiao_xi means
        // tv_setting.
        Class<?> screen = v.getId() == R.id.tv_xiao_xi ? XiaoXiActivity.class : SeetingActivity.class;
        startActivity(new Intent(getActivity(), screen));
    }
}
