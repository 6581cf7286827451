/*
 * Shows a full-screen single edit box configured from Intent extras. When the user presses Enter
 * or the box's back listener fires, it returns the trimmed text as the "editContent" extra with
 * RESULT_OK. onCreate builds the view first so readArguments can apply the input type, hint,
 * length limit and preset value to the existing editText. When the window gains focus, the soft
 * keyboard is toggled from a background thread, and resume and pause are forwarded to the
 * analytics agent.
 */
package com.zenlevan.sdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlevan.overseas.R;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.view.MyEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public class EditTextActivity extends BaseActivity {
    public static final String TAG = "Edittext";
    int minLength;
    String value;
    /**
     * False is the default when the extra is missing, and it turns the box into a password field
     * regardless of type.
     */
    boolean visible;
    LinearLayout container;
    private MyEditText editText;

    /**
     * Delivers the same result as the Enter key in dispatchKeyEvent; both read the text from
     * editText, which must already exist.
     */
    MyEditText.BackListener backListener = new MyEditText.BackListener() {
        @Override
        public void back(TextView v) {
            String content = editText.getText().toString().trim();
            Intent data = new Intent();

            data.putExtra("editContent", content);
            LogUtil.log(TAG, "content:" + content);
            setResult(RESULT_OK, data);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before readArguments, because createContentView is what creates
        // editText.
        setContentView(createContentView());
        readArguments();
    }

    private View createContentView() {

        container = new LinearLayout(this);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        container.setLayoutParams(containerParams);
        container.setBackgroundColor(Color.TRANSPARENT);
        container.setOrientation(LinearLayout.VERTICAL);
        editText = new MyEditText(this);

        LinearLayout.LayoutParams componentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        container.addView(editText, componentParams);

        editText.setFocusable(true);
        editText.selectAll();
        // Number input is the default, and readArguments may replace it.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setBackListener(backListener);
        // The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a
        // second time.
        float eidtSize = getResources().getDimensionPixelSize(R.dimen.zo_14sp);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, eidtSize);

        return container;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // On each focus gain a new executor runs one task off the main thread. shutdown still lets
        // that queued task run before the threads end.
        if (hasFocus) {
            ThreadFactory factory = new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setPriority(Thread.NORM_PRIORITY);
                    return thread;
                }
            };
            ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(5, factory);

            executor.execute(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
            executor.shutdown();
        }
    }

    private void readArguments() {
        LogUtil.log("AcmeKit", "获取编辑框参数");

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        String type = bundle.getString("type", "");
        String placeholder = bundle.getString("placeholder", "");
        //是否明文显示
        visible = bundle.getBoolean("visibility", false);
        minLength = bundle.getInt("minLength", 0);
        int maxLength = bundle.getInt("maxLength", 0);
        value = bundle.getString("val", "");
        LogUtil.log(TAG, "bundle:" + bundle.toString());

        // Raises the limit so a preset value is never cut; for example, maxLength 5 with val
        // "abcdefg" becomes 7.
        if (!TextUtils.isEmpty(value) && value.length() > maxLength) {
            maxLength = value.length();
            LogUtil.log(TAG, "传递过来的字符串长度大于指定最大长度,将maxLength重新设置为" + maxLength);
        }

        // An unrecognised or missing type keeps the number input set in createContentView.
        switch (type) {
            case "text":
                LogUtil.log(TAG, "编辑框，text 数字字母");
                editText.setInputType(16);
                break;
            case "number":
                LogUtil.log(TAG, "编辑框，number 数字");
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "cn":
                LogUtil.log(TAG, "编辑框，cn 中文");
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }

        //不可见时作为密码框
        if (!visible) {
            // This runs after the type switch and overrides it, so type "number" without
            // visibility true still yields a text password field.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        applyHintAndFilter(placeholder, maxLength);

        if (!TextUtils.isEmpty(value)) {
            LogUtil.log(TAG, "laile  val:" + value);
            editText.setText(value);
            // Puts the cursor after the preset text.
            editText.setSelection(value.length());
        }
    }

    private void applyHintAndFilter(String hint, int maxLength) {
        SpannableString spannableString = new SpannableString(hint);
        // The hint is drawn at 15 dp whatever the typed text size, because the span's second
        // argument marks the size as dip.
        AbsoluteSizeSpan spannableAbsolute = new AbsoluteSizeSpan(15, true);
        spannableString.setSpan(spannableAbsolute, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannedString spannedString = new SpannedString(spannableString);
        editText.setHint(spannedString);

        // maxLength here already includes the val adjustment from readArguments.
        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(maxLength);
        InputFilter[] filters = {filter};
        editText.setFilters(filters);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Matches Enter on any key action, so the first Enter event finishes the activity and is
        // consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            String content = editText.getText().toString().trim();
            Intent data = new Intent();
            data.putExtra("editContent", content);
            LogUtil.log(TAG, "content:" + content);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the analytics agent's session timing in step with this activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
