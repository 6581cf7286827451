/*
 * Holds a role id, role name and integer level for level tracking. Builder.build rejects an empty
 * id or name and a negative level. The public setters on the built object can later store any
 * values, including a negative level.
 */
package com.zenlevan.sdk.bean;

import android.text.TextUtils;

/**
 * desc：追踪用户的等级的参数
 */

public final class TrackLevelParam {
    private String roleId;
    private String roleName;
    private int    level;

    private TrackLevelParam() {

    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "TrackLevelParam{" +
                "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", level=" + level +
                '}';
    }

    public static class Builder {
        private String mRoleId;
        private String mRoleName;
        /**
         * Stays 0 if setLevel is never called, and 0 passes the check, so an unset level is
         * accepted.
         */
        private int    mLevel;

        /**
         * 游戏角色id
         */
        public Builder setRoleId(String roleId) {
            mRoleId = roleId;
            return this;
        }

        /**
         * 游戏角色昵称
         */
        public Builder setRoleName(String roleName) {
            mRoleName = roleName;
            return this;
        }

        /**
         * 角色等级
         */
        public Builder setLevel(int level) {
            mLevel = level;
            return this;
        }

        public TrackLevelParam build() {
            TrackLevelParam trackLevelParam = new TrackLevelParam();
            if (checkInvalid()) {
                throw new IllegalArgumentException("id或昵称参数不能为空或等级小于0");
            }
            trackLevelParam.level = mLevel;
            trackLevelParam.roleId = mRoleId;
            trackLevelParam.roleName = mRoleName;
            return trackLevelParam;
        }

        /**
         * A level of -1 makes the build fail, while 0 is accepted. A null or "" id or name also
         * fails.
         */
        private boolean checkInvalid() {
            return TextUtils.isEmpty(mRoleId) || TextUtils.isEmpty(mRoleName) ||
                    mLevel < 0;
        }
    }
}
