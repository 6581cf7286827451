/*
 * Carries the data for a share request: server id, role id, role name, share event, an optional
 * screenshot as a File and/or a path, and a pass-through string. The nested Builder collects these
 * through chained setters. build copies them into a new instance after checking that the four
 * identifying strings are non-empty. The built instance has only getters, so it does not change
 * after build.
 */
package com.zenlevan.sdk.bean;

import android.text.TextUtils;

import java.io.File;

public final class ShareParam {
    private String serverId;
    private String roleId;
    private String roleName;
    private String shareEvent;
    /**
     * The file and its path are stored independently. Neither is checked or derived from the
     * other, so both, one or neither may be set.
     */
    private File screenShotFile;
    private String screenShotFilePath;
    /**
     * Never null after build: a null or empty input is stored as "".
     */
    private String mShareCallinfo; //分享透传信息

    public String getScreenShotFilePath() {
        return screenShotFilePath;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getShareEvent() {
        return shareEvent;
    }

    public File getScreenShotFile() {
        return screenShotFile;
    }

    public String getShareCallinfo() {
        return mShareCallinfo;
    }

    private ShareParam() {
    }

    @Override
    public String toString() {
        return "ShareParam{" +
                "serverId='" + serverId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", shareEvent='" + shareEvent + '\'' +
                ", screenShotFile=" + screenShotFile +
                ", screenShotFilePath='" + screenShotFilePath + '\'' +
                ", shareCallinfo='" + mShareCallinfo + '\'' +
                '}';
    }

    public static final class Builder {
        private String mServerId;
        private String mRoleId;
        private String mRoleName;
        private String mShareEvent;
        private File mScreenShotFile;
        private String mScreenShotFilePath;
        private String mShareCallinfo;

        /**
         * 设置服务器id
         *
         * @param serverId 服务器id
         */
        public Builder setServerId(String serverId) {
            mServerId = serverId;
            return this;
        }

        /**
         * 游戏角色id
         */
        public Builder setRoleId(String roleId) {
            mRoleId = roleId;
            return this;
        }

        /**
         * 游戏角色名称
         */
        public Builder setRoleName(String roleName) {
            mRoleName = roleName;
            return this;
        }

        /**
         * 分享事件
         */
        public Builder setShareEvent(String shareEvent) {
            mShareEvent = shareEvent;
            return this;
        }

        /**
         * 添加分享图片文件
         */
        public Builder setScreenShotFile(File file) {
            mScreenShotFile = file;
            return this;
        }

        /**
         * 添加分享图片文件路径
         */
        public Builder setScreenShotFilePath(String screenShotFilePath) {
            mScreenShotFilePath = screenShotFilePath;
            return this;
        }

        /**
         * 分享透传信息
         * @param callinfo 游戏传的分享透传信息
         */
        public Builder setShareCallinfo(String callinfo){
            mShareCallinfo = callinfo;
            return this;
        }

        /**
         * 创建ShareParam实体
         */
        public ShareParam build() {
            ShareParam mShareParam = new ShareParam();

            // The instance created above is discarded when validation fails.
            if (checkInvalid()) {
                throw new IllegalArgumentException("服务器id或角色id，角色名称，分享事件名称不能为空");
            }
            mShareParam.serverId = mServerId;
            mShareParam.roleId = mRoleId;
            mShareParam.roleName = mRoleName;
            mShareParam.shareEvent = mShareEvent;
            mShareParam.screenShotFile = mScreenShotFile;
            mShareParam.screenShotFilePath = mScreenShotFilePath;
            // A null or empty pass-through value is normalised to "", for example when
            // setShareCallinfo was never called. The screenshot fields are copied as given and may
            // remain null.
            mShareParam.mShareCallinfo = TextUtils.isEmpty(mShareCallinfo)?"":mShareCallinfo;
            return mShareParam;
        }

        /**
         * Null and "" count as missing for each of the four required strings. The screenshot and
         * pass-through values are optional.
         */
        private boolean checkInvalid() {
            return TextUtils.isEmpty(mServerId) || TextUtils.isEmpty(mRoleId) ||
                    TextUtils.isEmpty(mRoleName) || TextUtils.isEmpty(mShareEvent);
        }
    }
}
