/*
 * Shows the floating button only when app config and a user are both present and the config's ball
 * value is not "0"; otherwise it just logs. The user's logged-in state picks the handler that
 * displays the button. That handler reports a clicked event code back through a listener, and the
 * code is mapped to a new action handler that is run against the same activity.
 */
package com.zenlevan.sdk.manager;

import android.app.Activity;

import com.zenlevan.sdk.abs.ActivityHandler;
import com.zenlevan.sdk.abs.FloatEventHandler;
import com.zenlevan.sdk.listener.FloatEventListener;
import com.zenlevan.sdk.strategy.CommunityStrategy;
import com.zenlevan.sdk.strategy.CustomerServiceStrategy;
import com.zenlevan.sdk.strategy.FloatButtonCloseStrategy;
import com.zenlevan.sdk.strategy.GuestFloatShowType;
import com.zenlevan.sdk.strategy.LoggedInFloatShowType;
import com.zenlevan.sdk.strategy.MsgCenterStrategy;
import com.zenlevan.sdk.strategy.NoOpClickStrategy;
import com.zenlevan.sdk.strategy.UserCenterEventDispatcher;
import com.zenlevan.sdk.utils.LogUtil;

public enum FloatButtonController {

    FLOAT_BUTTON_CONTROLLER;
    /**
     * Event codes the show handler passes to eventCode; getEventDispatcher switches on these five
     * values.
     */
    public static final int USER_CENTER_VIEW = 0;//用户容器
    public static final int COMMUNITY_VIEW = 1;//论坛容器
    public static final int CUSTOMER_SERVICE_VIEW = 2;//客服容器
    public static final int HIDE_FLOAT_WINDOW_VIEW = 3;//关闭悬浮球
    public static final int MSG_CENTER_VIEW = 4;//消息中心容器

    public void showFloatButton(final Activity activity) {
        // Short-circuiting means getBall is read only when the config bean exists, and the user is
        // known to be non-null before isLoggedIn is read below.
        if (ConfigManager.CONFIG_MANAGER.getAppConfigBean() == null || UserManager.USER_MANAGER.getUser() == null||"0".equals(ConfigManager.CONFIG_MANAGER.getAppConfigBean().getBall())) {
            LogUtil.log("showFloatButton", "fail to showFloatButton ,because of config bean or user bean unsupport");
        } else {
            // The listener captures the activity, so each click is handled against the activity
            // that showed the button.
            getShowType(UserManager.USER_MANAGER.getUser().isLoggedIn()).handleFloatEvent(activity, new FloatEventListener() {
                @Override
                public void eventCode(int type) {
                    getEventDispatcher(type).handleActivity(activity);
                }
            });
        }

    }

    /**
     * Returns a new instance on every call; no handler is cached between calls.
     */
    private FloatEventHandler getShowType(boolean isLogin) {
        FloatEventHandler handler;
        if (isLogin) {
            handler = new LoggedInFloatShowType();
        } else {
            handler = new GuestFloatShowType();
        }
        return handler;
    }

    private ActivityHandler getEventDispatcher(int key) {

        ActivityHandler dispatch;
        // Each call builds a new handler. For example, code 4 yields MsgCenterStrategy, while any
        // code outside 0 to 4 falls to NoOpClickStrategy.
        switch (key) {
            case USER_CENTER_VIEW:
                dispatch = new UserCenterEventDispatcher();
                break;
            case CUSTOMER_SERVICE_VIEW:
                dispatch = new CustomerServiceStrategy();
                break;
            case COMMUNITY_VIEW:
                dispatch = new CommunityStrategy();
                break;
            case MSG_CENTER_VIEW:
                dispatch = new MsgCenterStrategy();
                break;
            case HIDE_FLOAT_WINDOW_VIEW:
                dispatch = new FloatButtonCloseStrategy();
                break;
            default:
                dispatch = new NoOpClickStrategy();
                break;
        }
        return dispatch;
    }


}
