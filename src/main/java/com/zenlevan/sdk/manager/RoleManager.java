/*
 * Holds the current game role in memory and reports it to the server. Getters return "" when no
 * role has been recorded. Setters only change an existing RoleBean and log otherwise, so
 * setRoleBean must be called first. postRoleInfo sends the user id plus the role id, name and
 * server id; on success it saves a flag per role id, which isReportedThisRole reads later.
 */
package com.zenlevan.sdk.manager;

import com.zenlevan.sdk.abs.TrackEventReporter;
import com.zenlevan.sdk.bean.RoleBean;
import com.zenlevan.sdk.listener.IUploadListener;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.SharedPreferencesUtil;

import java.util.Map;

public enum RoleManager {
    HW_ROLE_MANAGER;
    private static String TAG = "RoleManager";

    public String getRoleName() {
        return mRoleBean == null ? "" : mRoleBean.getRoleName();
    }

    public void setRoleName(String roleName) {
        // Setters never create a RoleBean; without one the value is discarded and only a log line
        // is written.
        if (mRoleBean != null) {
            mRoleBean.setRoleName(roleName);
        } else {
            LogUtil.log(TAG, "RoleBean is null,please invoke HWGameCenter#recordRoleInfo");

        }
    }

    public String getRoleId() {
        return mRoleBean == null ? "" : mRoleBean.getRoleId();
    }

    public void setRoleId(String roleId) {
        if (mRoleBean != null) {
            mRoleBean.setRoleId(roleId);
        } else {
            LogUtil.log(TAG, "RoleBean is null,please invoke HWGameCenter#recordRoleInfo");

        }
    }

    public String getRoleServerId() {
        return mRoleBean == null ? "" : mRoleBean.getServerId();
    }

    public String getRoleLevel() {
        return mRoleBean == null ? "" : mRoleBean.getRoleLevel();
    }


    public void setRoleLevel(String roleLevel) {
        if (mRoleBean != null) {
            mRoleBean.setRoleLevel(roleLevel);
        } else {
            LogUtil.log(TAG, "RoleBean is null,please invoke HWGameCenter#recordRoleInfo");
        }
    }

    //游戏角色信息
    private RoleBean mRoleBean;

    public void setRoleBean(RoleBean roleBean) {
        mRoleBean = roleBean;
    }

    /**
     * 当前id是否已经上报过
     *
     * @param roleBean
     * @return
     */
    public static boolean isReportedThisRole(RoleBean roleBean) {
        // The key is "location_upload_state_" followed by the role id, for example
        // "location_upload_state_1001". roleBean must not be null, and a role that was never
        // reported reads as false.
        return (boolean) SharedPreferencesUtil.getData("location_upload_state_" + roleBean.getRoleId(), false);

    }

    public void postRoleInfo(final int userId) {
        // Role values are read from the current RoleBean when addRequestParams runs. With no role
        // recorded, the three role fields are sent as empty strings.
        final TrackEventReporter reporter = new TrackEventReporter("RoleInfoReport") {
            @Override
            protected void addRequestParams(Map<String, String> urlParams) {
                //用户id
                urlParams.put("user_id", String.valueOf(userId));
                //游戏角色信息等信息
                urlParams.put("role_id", getRoleId());
                urlParams.put("role_name", getRoleName());
                urlParams.put("serverId", getRoleServerId());
            }
        };
        reporter.onUploadEvent(new IUploadListener() {
            @Override
            public void onSuccess(String responseData) {
                // The role id is read again when the response arrives rather than taken from the
                // request, and that id is the one marked as reported.
                SharedPreferencesUtil.saveData("location_upload_state_" + getRoleId(), true);
                LogUtil.log("位置上报成功 " + reporter.getMethod(),
                        "当前该id " + getRoleId() + "保存状态为" + SharedPreferencesUtil.getData("location_upload_state_" + getRoleId(), false));
            }

            @Override
            public void onFailure(String errorMsg) {
                // Failures and errors are only logged and no flag is written, so
                // isReportedThisRole stays false for that role.
                LogUtil.log("位置上报失败 " + reporter.getMethod(), errorMsg);
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.log("位置上报异常 " + reporter.getMethod(), errorMsg);
            }
        });
    }

}
