/*
 * EditText that passes the back key to an optional BackListener before the input method handles
 * it.
 */
package com.zenlevan.sdk.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 编辑框：返回键（输入法打开时也是）交给 BackListener，而不是直接关闭页面
 */
public class MyEditText extends EditText {

    public interface BackListener {
        void back(TextView v);
    }

    private BackListener mBackListener;

    public MyEditText(Context context) {
        super(context);
    }

    public void setBackListener(BackListener listener) {
        mBackListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // With no listener, back works as usual. With one, both the down and the up events are
        // consumed, but back is called only on the up, so one press calls it once.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBackListener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                mBackListener.back(this);
            }
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
