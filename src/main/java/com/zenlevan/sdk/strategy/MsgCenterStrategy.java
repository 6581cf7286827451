/*
 * Opens the message center screen from a button, gated first by remote config and then by the SDK
 * approval check.
 */
package com.zenlevan.sdk.strategy;

import android.app.Activity;

import com.zenlevan.sdk.GameSdk;
import com.zenlevan.sdk.abs.ActivityHandler;
import com.zenlevan.sdk.activity.ContainerActivity;
import com.zenlevan.sdk.constant.MethodTypeEnum;
import com.zenlevan.sdk.manager.ConfigManager;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.ResourcesUtils;
import com.zenlevan.sdk.utils.ToastUtil;

//消息中心
public class MsgCenterStrategy extends ActivityHandler {
    @Override
    public void handleActivity(Activity activity) {
        // Only the exact string "1" enables it; null or any other value shows the "coming soon"
        // toast.
        if ("1".equals(ConfigManager.CONFIG_MANAGER.getAppConfigBean().getMsgball())) {
            if (GameSdk.HUOWU_SDK.approvedToOperate()) {
                // ContainerActivity hosts the page chosen by METHOD_TYPE_MSG_CENTER.
                ContainerActivity.start(activity, ContainerActivity.newIntent(activity, MethodTypeEnum.METHOD_TYPE_MSG_CENTER));
            } else {
                // On a failed approval this only logs; the user sees nothing.
                LogUtil.log("HuowuSdk#toMsgCenter", "消息界面批准校验失败");
            }
        } else {
            ToastUtil.showShortToast(ResourcesUtils.getXmlString("coming_soon"));
        }
    }
}
