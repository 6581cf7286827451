/*
 * Carries one order's payment details: fields are set through the nested Builder, read through
 * getters, and written to and read back from a Parcel so the object can travel between components.
 * The private constructor leaves only the Builder and CREATOR able to create instances. Fields not
 * set on the Builder stay null, or 0 for the amount and role level. writeToParcel and
 * CREATOR.createFromParcel must list the thirteen fields in the same order and with the same
 * types, since a Parcel holds no field names.
 */
package com.zenlevan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc：支付参数（不可变，经 Builder 构建；Parcelable 以便作为 "hwpay" 传给支付页面）
 */
public final class PayParam implements Parcelable {

    private String mCpOrderNo;      //游戏订单号
    private String mCustomInfo;     //自定义信息，原样回传给游戏服务器
    private String mProductId;      //商品id
    /**
     * Stored as a double, so it travels with writeDouble and keeps binary rounding; 0.1, for
     * example, is held as the nearest double.
     */
    private double mAmount;         //充值的真实金额
    private String mSubject;        //游戏货币名称
    private String mRemark;         //备注
    /**
     * Held as text rather than a number, so the count passes through without parsing.
     */
    private String mCurrencyNum;    //需要充值的货币个数
    private String mServerId;       //用户服ID
    private String mServerName;     //用户服名
    private String mRoleId;         //角色id
    private String mRoleName;       //角色名
    private int mRoleLevel;         //等级
    private String mGameName;       //游戏名

    private PayParam() {
    }

    public String getCpOrderNo() {
        return mCpOrderNo;
    }

    public String getCustomInfo() {
        return mCustomInfo;
    }

    /**
     * The callback info sent with the order is the game's own pass-through text (customInfo).
     */
    public String getCallinfo() {
        return mCustomInfo;
    }

    public String getProductId() {
        return mProductId;
    }

    public double getAmount() {
        return mAmount;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getRemark() {
        return mRemark;
    }

    public String getCurrencyNum() {
        return mCurrencyNum;
    }

    public String getServerId() {
        return mServerId;
    }

    public String getServerName() {
        return mServerName;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public int getRoleLevel() {
        return mRoleLevel;
    }

    public String getGameName() {
        return mGameName;
    }

    @Override
    public String toString() {
        // Prints every field, including customInfo and role data, so logging this object writes
        // out the whole order.
        return "PayParam{" +
                "mCpOrderNo='" + mCpOrderNo + '\'' +
                ", mCustomInfo='" + mCustomInfo + '\'' +
                ", mProductId='" + mProductId + '\'' +
                ", mAmount=" + mAmount +
                ", mSubject='" + mSubject + '\'' +
                ", mRemark='" + mRemark + '\'' +
                ", mCurrencyNum='" + mCurrencyNum + '\'' +
                ", mServerId='" + mServerId + '\'' +
                ", mServerName='" + mServerName + '\'' +
                ", mRoleId='" + mRoleId + '\'' +
                ", mRoleName='" + mRoleName + '\'' +
                ", mRoleLevel=" + mRoleLevel +
                ", mGameName='" + mGameName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings, a double and ints, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is cpOrderNo, customInfo, productId, amount, subject, remark, currencyNum,
        // serverId, serverName, roleId, roleName, roleLevel, gameName; a new field must be added
        // at the same position in createFromParcel, or every later field is read from the wrong
        // slot.
        dest.writeString(mCpOrderNo);
        dest.writeString(mCustomInfo);
        dest.writeString(mProductId);
        dest.writeDouble(mAmount);
        dest.writeString(mSubject);
        dest.writeString(mRemark);
        dest.writeString(mCurrencyNum);
        dest.writeString(mServerId);
        dest.writeString(mServerName);
        dest.writeString(mRoleId);
        dest.writeString(mRoleName);
        dest.writeInt(mRoleLevel);
        dest.writeString(mGameName);
    }

    // reads in the order writeToParcel writes
    public static final Creator<PayParam> CREATOR = new Creator<PayParam>() {
        @Override
        public PayParam createFromParcel(Parcel in) {
            // Uses the private no-argument constructor and assigns fields directly, which compiles
            // only because CREATOR is declared inside PayParam.
            PayParam p = new PayParam();
            p.mCpOrderNo = in.readString();
            p.mCustomInfo = in.readString();
            p.mProductId = in.readString();
            p.mAmount = in.readDouble();
            p.mSubject = in.readString();
            p.mRemark = in.readString();
            p.mCurrencyNum = in.readString();
            p.mServerId = in.readString();
            p.mServerName = in.readString();
            p.mRoleId = in.readString();
            p.mRoleName = in.readString();
            p.mRoleLevel = in.readInt();
            p.mGameName = in.readString();
            return p;
        }

        @Override
        public PayParam[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel fills when reading
            // typed arrays.
            return new PayParam[size];
        }
    };

    /**
     * Every setter writes straight into one PayParam and returns the builder for chaining. build
     * returns that same object, not a copy, so a setter called after build changes the PayParam
     * already handed out, and two build calls give the same instance.
     */
    public static class Builder {
        private final PayParam mParam = new PayParam();

        public Builder setCpOrderNo(String cpOrderNo) {
            mParam.mCpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setCustomInfo(String customInfo) {
            mParam.mCustomInfo = customInfo;
            return this;
        }

        public Builder setProductId(String productId) {
            mParam.mProductId = productId;
            return this;
        }

        public Builder setAmount(double amount) {
            mParam.mAmount = amount;
            return this;
        }

        public Builder setSubject(String subject) {
            mParam.mSubject = subject;
            return this;
        }

        public Builder setRemark(String remark) {
            mParam.mRemark = remark;
            return this;
        }

        public Builder setCurrencyNum(String currencyNum) {
            mParam.mCurrencyNum = currencyNum;
            return this;
        }

        public Builder setServerId(String serverId) {
            mParam.mServerId = serverId;
            return this;
        }

        public Builder setServerName(String serverName) {
            mParam.mServerName = serverName;
            return this;
        }

        public Builder setRoleId(String roleId) {
            mParam.mRoleId = roleId;
            return this;
        }

        public Builder setRoleName(String roleName) {
            mParam.mRoleName = roleName;
            return this;
        }

        public Builder setRoleLevel(int roleLevel) {
            mParam.mRoleLevel = roleLevel;
            return this;
        }

        public Builder setGameName(String gameName) {
            mParam.mGameName = gameName;
            return this;
        }

        public PayParam build() {
            return mParam;
        }
    }
}
