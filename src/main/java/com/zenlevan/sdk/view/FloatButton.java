/*
 * Tracks one float view: show inflates it into the activity's content frame, ties five menu items
 * to FloatButtonController codes, and keeps a weak reference to the view that close uses to detach
 * it. A tap on the ball opens or closes the menu. Choosing an item hides the menu and passes the
 * item's code to the listener. A touch that moves past the slop drags the whole view by
 * translation. show calls close first, so a new show, even on another activity, replaces the ball
 * shown before.
 */
package com.zenlevan.sdk.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlevan.overseas.R;
import com.zenlevan.sdk.listener.FloatEventListener;
import com.zenlevan.sdk.manager.FloatButtonController;

import java.lang.ref.WeakReference;

/**
 * 悬浮球：放在 Activity 的内容层上，可拖动；点击展开菜单，菜单项以 FloatButtonController 的代码回调。
 */
public class FloatButton {

    /**
     * A move shorter than this (px) is a tap.
     */
    private static final int TAP_SLOP = 10;
    /**
     * The reference is weak, so it does not keep a destroyed activity's views alive. close treats
     * a cleared reference as no ball.
     */
    private static WeakReference<View> sFloatView;

    private FloatButton() {
    }

    /**
     * Shows the ball on the activity, replacing a shown one. A guest (loggedIn false) gets user
     * center, customer service and hide; a logged-in user also community and message center.
     */
    public static void show(Activity activity, boolean loggedIn, final FloatEventListener listener) {
        // Removes the previous ball first, even when it belongs to another activity.
        close();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Passing the content frame with attachToRoot false only shapes the layout params. The
        // view is attached further down with its own params.
        final View root = LayoutInflater.from(activity).inflate(R.layout.zo_float_button, content, false);
        final View menu = root.findViewById(R.id.zo_float_menu);
        // All five items get listeners whatever the loggedIn value is. For guests, two of them are
        // hidden below and cannot be tapped.
        bindItem(root, menu, R.id.zo_float_user_center, FloatButtonController.USER_CENTER_VIEW, listener);
        bindItem(root, menu, R.id.zo_float_community, FloatButtonController.COMMUNITY_VIEW, listener);
        bindItem(root, menu, R.id.zo_float_customer, FloatButtonController.CUSTOMER_SERVICE_VIEW, listener);
        bindItem(root, menu, R.id.zo_float_msg_center, FloatButtonController.MSG_CENTER_VIEW, listener);
        bindItem(root, menu, R.id.zo_float_hide, FloatButtonController.HIDE_FLOAT_WINDOW_VIEW, listener);
        // GONE rather than INVISIBLE, so the hidden items take no space in the menu.
        if (!loggedIn) {
            root.findViewById(R.id.zo_float_community).setVisibility(View.GONE);
            root.findViewById(R.id.zo_float_msg_center).setVisibility(View.GONE);
        }
        View ball = root.findViewById(R.id.zo_float_ball);
        // The touch listener returns true only once a drag has started, so a short tap still
        // reaches the click listener below.
        ball.setOnTouchListener(new DragListener(root));
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // Starts at the left edge, centred vertically. Dragging changes only the translation, so
        // these params never change.
        content.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        sFloatView = new WeakReference<>(root);
    }

    private static void bindItem(View root, final View menu, int id, final int code, final FloatEventListener listener) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the code is passed on.
                menu.setVisibility(View.GONE);
                listener.eventCode(code);
            }
        });
    }

    /**
     * Removes the shown ball, if any.
     */
    public static void close() {
        // A cleared reference or a view with no parent is skipped, and the field is reset in both
        // cases.
        View view = sFloatView == null ? null : sFloatView.get();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        sFloatView = null;
    }

    /**
     * Drags the whole float view; a tap is left to the click listener.
     */
    private static class DragListener implements View.OnTouchListener {
        private final View mTarget;
        /**
         * Raw screen coordinates and the view's translation, both saved at the down event; each
         * move is applied relative to them.
         */
        private float mDownX, mDownY, mStartX, mStartY;
        private boolean mMoved;

        DragListener(View target) {
            mTarget = target;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    // Starting from the current translation keeps a second drag from jumping back
                    // to where the ball was first placed.
                    mStartX = mTarget.getTranslationX();
                    mStartY = mTarget.getTranslationY();
                    mMoved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    // Once the slop is passed, mMoved stays true for the rest of the gesture. For
                    // example, after a down at x 100, a move to 106 does nothing, a move to 112
                    // sets the translation to start+12, and a later move to 105 gives start+5.
                    if (mMoved || Math.abs(dx) >= TAP_SLOP || Math.abs(dy) >= TAP_SLOP) {
                        mMoved = true;
                        mTarget.setTranslationX(mStartX + dx);
                        mTarget.setTranslationY(mStartY + dy);
                    }
                    break;
                default:
                    break;
            }
            // a drag consumes the touch so that it does not end in a click
            return mMoved;
        }
    }
}
