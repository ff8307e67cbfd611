/*
 * Cycles through a list of strings, one every DELAY_MS, by reposting a single Runnable on the
 * view's own message queue. setList only swaps the list. startScroll shows the first text at once
 * and restarts the cycle.
 */
package com.valrelio.apps.UI.View;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

/**
 * A notice line: shows its texts one after another, a few seconds each, round and round.
 */
public class ScrollTextView extends AppCompatTextView {

    private static final long DELAY_MS = 3000;
    private ArrayList<String> list = new ArrayList<>();
    private int index;

    /**
     * Reposts itself after each text, so one loop keeps running while the list is non-empty; an
     * empty list ends it.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (list.isEmpty()) {
                return;
            }
            // Wraps the index, and also keeps it in range if setList swapped in a shorter list.
            // With three texts the index shows 0, 1 and 2, then 3 wraps back to 0.
            index %= list.size();
            setText(list.get(index++));
            postDelayed(this, DELAY_MS);
        }
    };

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public void startScroll() {
        // Drops any pending run first, so repeated calls never stack two loops that would halve
        // the interval.
        removeCallbacks(next);
        index = 0;
        next.run();
    }
}
