package com.bridevan.sdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bridevan.sdk.R;

/**
 * 注册成功后的提示框：是否截屏保存账号密码
 */
public class HintDialog extends AlertDialog {

    private HintDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            positiveText = textRes;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            negativeText = textRes;
            negativeListener = listener;
            return this;
        }

        /**
         * @param gameName shown as the title (none when null)
         */
        public HintDialog create(String gameName) {
            HintDialog dialog = new HintDialog(context);
            dialog.setTitle(gameName);
            dialog.setMessage(context.getString(R.string.hw_hint_save_account));
            if (positiveText != 0) {
                dialog.setButton(BUTTON_POSITIVE, context.getString(positiveText), positiveListener);
            }
            if (negativeText != 0) {
                dialog.setButton(BUTTON_NEGATIVE, context.getString(negativeText), negativeListener);
            }
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
