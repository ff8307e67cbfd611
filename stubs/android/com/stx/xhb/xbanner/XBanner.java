/*
 * Stand-in for the XBanner library's banner view, which no registry serves: only what the app
 * calls. setData builds one ImageView page per model, filled by the adapter's loadBanner; one page
 * shows at a time, auto-play moves to the next every few seconds, and a tap on a page reports it.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private static final long INTERVAL_MS = 3000;
    private XBannerAdapter adapter;
    private OnItemClickListener listener;
    private int current;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) {
                show((current + 1) % getChildCount());
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores tips and builds plain pages that switch only by visibility, so they can't
     * be swiped; the library's banner pages through a ViewPager and can show the tips as captions.
     */
    public void setData(List<?> models, List<String> tips) {
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            Object model = models.get(i);
            int position = i;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(this, model, v, position);
                }
            });
            addView(page);
            if (adapter != null) {
                adapter.loadBanner(this, model, page, position);
            }
        }
        show(0);
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }

    public void startAutoPlay() {
        removeCallbacks(advance);
        postDelayed(advance, INTERVAL_MS);
    }

    public void stopAutoPlay() {
        removeCallbacks(advance);
    }
}
