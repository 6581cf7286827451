/*
 * Holds the promotion entity in a process-wide singleton, opens the promotion page and turns the
 * promotion and login data into a JSON request string. startPromotion stores the entity before it
 * starts ContainerActivity. buildPromotionParams reads that stored entity, so it must run only
 * after an entity has been set.
 */
package com.zenlevan.sdk.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.zenlevan.sdk.UserInfo;
import com.zenlevan.sdk.activity.ContainerActivity;
import com.zenlevan.sdk.bean.PromotionEntity;
import com.zenlevan.sdk.constant.MethodTypeEnum;
import com.zenlevan.sdk.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionManager {

    //推广实体
    private PromotionEntity promotion;
    /**
     * volatile so that the double-checked locking in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile PromotionManager instance;

    public static PromotionManager getInstance() {
        if (null == instance) {
            synchronized (PromotionManager.class) {
                if (null == instance) {
                    instance = new PromotionManager();
                }
            }
        }
        return instance;
    }

    public void setPromotion(PromotionEntity promotion) {
        this.promotion = promotion;
    }

    public PromotionEntity getPromotion() {
        return promotion;
    }

    /**
     * 用于开启推广页面
     */
    public void startPromotion(Activity activity, PromotionEntity promotion) {
        //存储推广实体类数据
        setPromotion(promotion);
        //跳转
        ContainerActivity.start(activity, ContainerActivity.createIntent(activity, MethodTypeEnum.METHOD_TYPE_PROMOTION));
    }

    /**
     * 组拼参数
     */
    public String buildPromotionParams() {
        final JSONObject jsonObjectParams = new JSONObject();
        try {
            jsonObjectParams.put("serverId", getPromotion().getServerId());
            jsonObjectParams.put("roleName", getPromotion().getRoleName());
            jsonObjectParams.put("roleId", getPromotion().getRoleId());
            UserInfo user = UserManager.USER_MANAGER.getUser();
            // With no user, or with an empty session id, only a toast is shown. The returned JSON
            // then has just the three role fields, without sessionId and userId.
            if (user == null || TextUtils.isEmpty(user.getSessionId())) {
                ToastUtil.showShortToast("用户未登录");
            } else {
                jsonObjectParams.put("sessionId", user.getSessionId());
                jsonObjectParams.put("userId", user.getUserId());
            }
        } catch (JSONException e) {
            // On a JSON error, the fields put so far are still returned.
            e.printStackTrace();
        }

        return jsonObjectParams.toString();
    }

}
