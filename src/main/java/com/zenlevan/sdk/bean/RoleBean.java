/*
 * Holds the game role a player has chosen: id, name, level and server id, all stored as strings.
 * RoleBuilder collects the values through chained setters, and build rejects any that is null or
 * empty. The public setters can change fields after the build, so that check holds only at build
 * time.
 */
package com.zenlevan.sdk.bean;

import android.text.TextUtils;

/**
 * 游戏选中的角色bean
 *
 */
public final class RoleBean {

    private String mRoleId; //游戏内角色id

    private String mRoleName;   //游戏内角色名

    private String mRoleLevel;  //游戏内角色等级

    private String mServerId;   //服务器id

    private RoleBean() {
    }

    public String getServerId() {
        return mServerId;
    }

    /**
     * Unlike the other setters, this one returns the bean so calls can be chained.
     */
    public RoleBean setServerId(String serverId) {
        mServerId = serverId;
        return this;
    }

    public void setRoleId(String roleId) {
        mRoleId = roleId;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public void setRoleName(String roleName) {
        this.mRoleName = roleName;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.mRoleLevel = roleLevel;
    }

    public String getRoleName() {
        return mRoleName;
    }

    /**
     * The setters may be called in any order, but build must come last. A field that is never set
     * stays null and fails the check.
     */
    public static final class RoleBuilder {

        private String mRoleid;
        private String mRolename;
        private String mRolelevel;
        private String mServerId;

        public RoleBuilder setMroleid(String roleid) {
            mRoleid = roleid;
            return this;
        }

        public RoleBuilder setMroleName(String mRolename) {
            this.mRolename = mRolename;
            return this;
        }

        public RoleBuilder setMrolelevel(String mRolelevel) {
            this.mRolelevel = mRolelevel;
            return this;
        }

        public RoleBuilder setServerId(String serverId) {
            mServerId = serverId;
            return this;
        }

        public RoleBean build() {
            RoleBean roleBean = new RoleBean();
            roleBean.mRoleName = mRolename;
            roleBean.mRoleId = mRoleid;
            roleBean.mRoleLevel = mRolelevel;
            roleBean.mServerId = mServerId;

            // The fields are copied before validation, but a failing bean is thrown away and never
            // returned. For example, a level of "" causes the exception.
            if (checkInvalid()) {
                throw new IllegalArgumentException("角色id,角色名称,角色等级,服务器id都不能为空");
            }
            return roleBean;
        }

        private boolean checkInvalid() {
            return TextUtils.isEmpty(mRoleid) || TextUtils.isEmpty(mRolename) ||
                    TextUtils.isEmpty(mRolelevel) || TextUtils.isEmpty(mServerId);
        }
    }
}
