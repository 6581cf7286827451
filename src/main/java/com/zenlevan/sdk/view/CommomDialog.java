/*
 * Builder-style dialog: the setters only store the title, content, confirm text and listener, and
 * onCreate applies them when the dialog is first shown. Call the setters before show, because a
 * change after creation does not reach the views.
 */
package com.zenlevan.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlevan.overseas.R;

/**
 * 白色带标题的弹框：标题、可滚动的内容、一个确认按钮。只能点确认关闭。
 */
public class CommomDialog extends Dialog {

    private String mTitle;
    private String mContent;
    private String mConfirm;
    private View.OnClickListener mOnNevigateClick;

    /**
     * themeResId is passed to Dialog unchanged and sets the window style.
     */
    public CommomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CommomDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CommomDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public CommomDialog setConfirm(String text) {
        mConfirm = text;
        return this;
    }

    /**
     * Runs on confirm, before the dialog closes.
     */
    public CommomDialog setOnNevigateClick(View.OnClickListener listener) {
        mOnNevigateClick = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zo_dialog_common);
        // With both set to false, neither the back key nor a touch outside the dialog closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.zo_dialog_title)).setText(mTitle);
        ((TextView) findViewById(R.id.zo_dialog_content)).setText(mContent);
        TextView confirm = findViewById(R.id.zo_dialog_confirm);
        confirm.setText(mConfirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the confirm button only closes the dialog.
                if (mOnNevigateClick != null) {
                    mOnNevigateClick.onClick(v);
                }
                // The dialog closes after the listener returns, whether or not a listener is set.
                dismiss();
            }
        });
    }
}
