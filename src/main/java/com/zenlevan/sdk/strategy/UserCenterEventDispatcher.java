/*
 * Opens the user center page in ContainerActivity on the given activity when the SDK approves the
 * operation, and otherwise only logs.
 */
package com.zenlevan.sdk.strategy;

import android.app.Activity;

import com.zenlevan.sdk.GameSdk;
import com.zenlevan.sdk.abs.ActivityHandler;
import com.zenlevan.sdk.activity.ContainerActivity;
import com.zenlevan.sdk.constant.MethodTypeEnum;
import com.zenlevan.sdk.utils.LogUtil;

//用户中心
public class UserCenterEventDispatcher extends ActivityHandler {

    /**
     * No config flag gates the user center; a failed approval is only logged.
     */
    @Override
    public void handleActivity(Activity activity) {
        // The approval is checked again on each call, so a refused call does not block later ones.
        if (GameSdk.HUOWU_SDK.approvedToOperate()) {
            // Builds the intent with newIntent, not the createIntent used by the exit and
            // pay-select strategies.
            ContainerActivity.start(activity, ContainerActivity.newIntent(activity, MethodTypeEnum.METHOD_TYPE_USER_CENTER));
        } else {
            LogUtil.log("HuowuSdk#showUserCenter", "用户中心界面批准校验失败");
        }
    }
}
