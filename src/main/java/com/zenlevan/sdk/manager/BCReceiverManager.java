/*
 * Carries account events from SDK pages to the game's InitListener through an in-process
 * LocalBroadcastManager broadcast on one action. sendAccountEvent packs the event name, a code
 * and, when a LoginBean is given, its uid, user name and session id as extras. The receiver
 * rebuilds the bean from those extras and calls the matching InitManager method. The receiver only
 * hears events while registered: registerReceiver must run before any event is sent, and
 * unregisterReceiver ends delivery.
 */
package com.zenlevan.sdk.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zenlevan.sdk.bean.LoginBean;
import com.zenlevan.sdk.utils.LogUtil;

/**
 * Description： 动态注册的广播：SDK 页面里的账号事件（登出、切换账号、游客升级）经它交给游戏的 InitListener
 */
public enum BCReceiverManager {
    BC_RECEIVER_MANAGER;

    private static final String ACTION_ACCOUNT_EVENT = "com.zenlevan.sdk.ACCOUNT_EVENT";
    public static final String EVENT_LOGOUT = "logout";
    public static final String EVENT_SWITCH_LOGIN = "switchLogin";
    public static final String EVENT_ACCOUNT_UPGRADE = "accountUpgrade";
    private static final String EXTRA_EVENT = "event";
    private static final String EXTRA_CODE = "code";
    private static final String EXTRA_UID = "uid";
    private static final String EXTRA_USER_NAME = "userName";
    private static final String EXTRA_SESSION_ID = "sessionId";

    private Context mContext;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String event = intent.getStringExtra(EXTRA_EVENT);
            LogUtil.log("BCReceiverManager", "account event " + event);
            // The bean is rebuilt only when a uid extra is present, and sendAccountEvent adds one
            // only for a non-null bean, so a logout or failed switch reaches InitManager with
            // null; the default uid 0 is never used.
            LoginBean bean = intent.hasExtra(EXTRA_UID) ? new LoginBean(intent.getIntExtra(EXTRA_UID, 0),
                    intent.getStringExtra(EXTRA_USER_NAME), intent.getStringExtra(EXTRA_SESSION_ID)) : null;
            // An unknown or missing event name matches no branch and is only logged.
            if (EVENT_LOGOUT.equals(event)) {
                InitManager.INIT_MANAGER.onLogout();
            } else if (EVENT_SWITCH_LOGIN.equals(event)) {
                // The code defaults to 0 (failure) when absent, though sendAccountEvent always
                // puts one.
                InitManager.INIT_MANAGER.switchLogin(intent.getIntExtra(EXTRA_CODE, 0), bean);
            } else if (EVENT_ACCOUNT_UPGRADE.equals(event)) {
                InitManager.INIT_MANAGER.accountUpgrade(bean);
            }
        }
    };

    /**
     * One registration per process; a new init replaces the previous one.
     */
    public void registerReceiver(Activity activity) {
        // Clearing any earlier registration first keeps repeated init calls from stacking
        // receivers, which would deliver each event more than once.
        unregisterReceiver();
        // The application context is kept so the registration does not hold on to the activity.
        mContext = activity.getApplicationContext();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, new IntentFilter(ACTION_ACCOUNT_EVENT));
    }

    public void unregisterReceiver() {
        // A null context means nothing is registered, so this does nothing when called again or
        // before registerReceiver.
        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mContext = null;
        }
    }

    /**
     * Sends an account event; it reaches InitListener on the main thread.
     *
     * @param code      switchLogin's code (1 success, 0 failure)
     * @param loginBean null for logout and a failed switch
     */
    public static void sendAccountEvent(Context context, String event, int code, LoginBean loginBean) {
        Intent intent = new Intent(ACTION_ACCOUNT_EVENT).putExtra(EXTRA_EVENT, event).putExtra(EXTRA_CODE, code);
        if (loginBean != null) {
            intent.putExtra(EXTRA_UID, loginBean.getUid())
                    .putExtra(EXTRA_USER_NAME, loginBean.getUserName())
                    .putExtra(EXTRA_SESSION_ID, loginBean.getSessionId());
        }
        // LocalBroadcastManager is per process, so only receivers in this app see the event, and
        // only if registerReceiver has run.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
