/*
 * Builds a two-button dialog in a fluent chain. builder inflates the layout and creates the
 * Dialog, the setters fill the title, message and each button, and show displays the dialog. Every
 * setter writes to views that builder assigns, so a setter called before builder fails on a null
 * field.
 */
package com.valrelio.apps.UI.View;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valrelio.apps.R;

/**
 * A dialog with a title, a message and two buttons; a button runs its listener, if any, and closes
 * the dialog. Call builder() first.
 */
public class MyCancelDialog {

    private final Context context;
    private Dialog dialog;
    private TextView tv_title, tv_msg;
    private Button btn_neg, btn_pos;

    public MyCancelDialog(Context context) {
        this.context = context;
    }

    public MyCancelDialog builder() {
        // The parent is null because no dialog exists yet; the view gets its window through
        // setContentView below.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_msg = view.findViewById(R.id.tv_msg);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_pos = view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context);
        dialog.setContentView(view);
        return this;
    }

    public MyCancelDialog setTitle(String title) {
        tv_title.setText(title);
        return this;
    }

    public MyCancelDialog setMsg(String msg) {
        tv_msg.setText(msg);
        return this;
    }

    public MyCancelDialog setNegativeButton(String text, int colorRes, View.OnClickListener listener) {
        return setButton(btn_neg, text, colorRes, listener);
    }

    public MyCancelDialog setPositiveButton(String text, int colorRes, View.OnClickListener listener) {
        return setButton(btn_pos, text, colorRes, listener);
    }

    /**
     * Shared by both public button setters. colorRes is a colour resource id, resolved against the
     * context.
     */
    private MyCancelDialog setButton(Button button, String text, int colorRes, View.OnClickListener listener) {
        button.setText(text);
        button.setTextColor(ContextCompat.getColor(context, colorRes));
        // The listener runs first and the dialog is dismissed afterwards, so the listener still
        // sees it open. A null listener gives a button that only closes the dialog.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
