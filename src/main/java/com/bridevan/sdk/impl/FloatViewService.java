/*
 * Shows a faint, draggable button in an overlay window for as long as the service lives. onCreate
 * inflates hw_float_bobble, adds it through WindowManager anchored bottom-left, and raises it a
 * sixth of the screen height. The touch listener drags the window on move, and it treats a release
 * within 10 pixels of the press as a tap that opens the user center. show and hide toggle
 * visibility, onDestroy removes the window, and onBind hands out a MsgBinder so a bound client can
 * call this instance.
 */
package com.bridevan.sdk.impl;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bridevan.sdk.HuowuSdk;

/**
 * 这是火球的Service。
 */
public class FloatViewService extends Service {

    private WindowManager mWindowManager;
    /**
     * Holds the overlay's current position; both the touch listener and setPosition change it and
     * then apply it with updateViewLayout.
     */
    private WindowManager.LayoutParams wmParams;
    private LinearLayout mFloatLayout;
    private Button mFloatView;
    private int _moveTimes = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        createFloatView();
        System.out.println("创建火球oncreate");
    }

    public void show() {
        mFloatLayout.setVisibility(View.VISIBLE);
        mFloatView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mFloatLayout.setVisibility(View.INVISIBLE);
        System.out.println("火球hide");
    }

    @SuppressLint("InflateParams")
    private void createFloatView() {

        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        wmParams.format = PixelFormat.RGBA_8888;

        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        wmParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        wmParams.x = 0;
        wmParams.y = 0;

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(getApplication());

        Resources resource = getResources();

        // Ids are looked up by name at run time, so the host app must package hw_float_bobble and
        // float_id; a missing name gives id 0.
        int _id = resource.getIdentifier(getPackageName() + ":layout/hw_float_bobble", null, null);//hw_float_bobble
        mFloatLayout = (LinearLayout) inflater.inflate(_id, null);

        mWindowManager.addView(mFloatLayout, wmParams);

        int btnFloatId = resource.getIdentifier(getPackageName() + ":id/float_id", null, null);
        mFloatView = mFloatLayout.findViewById(btnFloatId);

        // Alpha 50 of 255 keeps the idle button faint; a press raises it to 255 and a release sets
        // it back to 50.
        mFloatView.getBackground().setAlpha(50);

        // Measuring here fills the measured sizes that setPosition reads before any layout pass
        // has run.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int height = mWindowManager.getDefaultDisplay().getHeight();

        // Example: on a 1920-pixel-high display this asks for y = 320.
        setPosition(0, height / 6);

        mFloatView.setOnTouchListener(new View.OnTouchListener() {

            // Raw screen point and window offset captured at ACTION_DOWN; each move is measured
            // from these, not from the previous move.
            int lastX, lastY;
            int paramX, paramY;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFloatView.getBackground().setAlpha(255);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        paramX = wmParams.x;
                        paramY = wmParams.y;
                        _moveTimes = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                        mFloatView.getBackground().setAlpha(50);
                        int tdx = (int) event.getRawX() - lastX;
                        int tdy = (int) event.getRawY() - lastY;
                        // Example: a press at (100, 500) and a release at (106, 495) give dx 6 and
                        // dy -5, both under 10, so this counts as a tap and the event is consumed.
                        if (Math.abs(tdx) < 10 && Math.abs(tdy) < 10) {
                            HuowuSdk.getInstance().showUserCenter();
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        wmParams.x = paramX + dx;
                        wmParams.y = paramY - dy; // y counts up from the bottom edge
                        // 更新悬浮球位置
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Shifts (x, y) back by a quarter of the measured button size; e.g. a 120×120 button at (0,
     * 320) gets the offsets (-30, 290).
     */
    public void setPosition(int x, int y) {
        wmParams.x = x - mFloatView.getMeasuredWidth() / 4;
        wmParams.y = y - mFloatView.getMeasuredHeight() / 4;
        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind wraps this instance, so the client can call show, hide or setPosition
        // directly.
        return new MsgBinder(this);
    }
}
