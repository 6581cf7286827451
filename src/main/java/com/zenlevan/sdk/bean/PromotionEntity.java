/*
 * Holds a role id, role name and server id. The private constructor means instances come only from
 * Builder.build, which takes all three values up front.
 */
package com.zenlevan.sdk.bean;

import android.text.TextUtils;

public class PromotionEntity {
    private String mRoleId;
    private String mRoleName;
    private String mServerId;

    private PromotionEntity() {

    }

    public String getRoleId() {
        return mRoleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public String getServerId() {
        return mServerId;
    }

    public static class Builder {
        private final String mRoleId;
        private final String mRoleName;
        private final String mServerId;

        public Builder(String roleId, String roleName, String serverId) {
            mRoleId = roleId;
            mRoleName = roleName;
            mServerId = serverId;
        }

        public PromotionEntity build() {
            PromotionEntity promotionEntity = new PromotionEntity();
            // Null and "" both count as empty for TextUtils.isEmpty, so either one in any field
            // throws. The instance created on the line above is then discarded.
            if (checkInvalid()) {
                throw new IllegalArgumentException("服务器id或角色id，角色名称不能为空");
            }
            promotionEntity.mRoleId = mRoleId;
            promotionEntity.mRoleName = mRoleName;
            promotionEntity.mServerId = mServerId;
            return promotionEntity;
        }

        private boolean checkInvalid() {
            return TextUtils.isEmpty(mServerId) || TextUtils.isEmpty(mRoleId) ||
                    TextUtils.isEmpty(mRoleName);
        }
    }
}
