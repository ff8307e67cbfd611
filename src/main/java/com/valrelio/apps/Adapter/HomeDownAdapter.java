/*
 * Binds the home list's rows to a list of ItemBeanXX records. setDatas replaces the whole list and
 * redraws every row. onBindViewHolder puts a row's title in its TextView and has Glide load the
 * thumb from a fixed image host prefix. A tap hands the row's current adapter position, and the
 * tapped view, to the listener given at construction.
 */
package com.valrelio.apps.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrelio.apps.NetWork.respond.HomeData;
import com.valrelio.apps.R;

import java.util.ArrayList;

/**
 * The home tab's list: a row shows an item's thumb and title; a tap reports its position.
 */
public class HomeDownAdapter extends RecyclerView.Adapter<HomeDownAdapter.Holder> {

    public interface OnItemClickListener {
        void onClick(int position, View view);
    }

    private final Context context;
    private final OnItemClickListener listener;
    /**
     * Starts empty, so getItemCount returns 0 until the first setDatas. After that call the field
     * is the caller's own list object, not a copy.
     */
    private ArrayList<HomeData.ToutiaozixunBean.ItemBeanXX> datas = new ArrayList<>();

    public HomeDownAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setDatas(ArrayList<HomeData.ToutiaozixunBean.ItemBeanXX> datas) {
        this.datas = datas;
        // Redraws every row, because the new list may differ from the old one in both length and
        // content.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_home_down, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HomeData.ToutiaozixunBean.ItemBeanXX item = datas.get(position);
        holder.tv_title.setText(item.getTitle());
        // The thumb field holds only a path, which is appended to the fixed host prefix: a thumb
        // of "a.jpg" loads from that prefix followed by "a.jpg".
        Glide.with(context).load("https://qiniu.hqjmimg.hqjm.cn/" + item.getThumb()).into(holder.iv_thumb);
        // The position is read when the tap happens, not taken from the bind-time position, so a
        // row that has moved since binding still reports where it is now.
        holder.itemView.setOnClickListener(v -> listener.onClick(holder.getAdapterPosition(), v));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView iv_thumb;
        final TextView tv_title;

        Holder(View view) {
            super(view);
            iv_thumb = view.findViewById(R.id.iv_thumb);
            tv_title = view.findViewById(R.id.tv_title);
        }
    }
}
