package com.zenlevan.sdk.constant;

import com.zenlevan.sdk.listener.CheckPayStateListener;

/**
 * State of a wallet order, as stored in the wallet provider's int column orderState.
 */
public enum PayEnum {
    PREPARE(0) {
        @Override
        public void operate(CheckPayStateListener listener) {
            listener.onPayPending();
        }
    },
    SUCCESS(1) {
        @Override
        public void operate(CheckPayStateListener listener) {
            listener.onPaySuccess();
        }
    },
    FAIL(2) {
        @Override
        public void operate(CheckPayStateListener listener) {
            listener.onPayFail();
        }
    };

    private final int mValue;

    PayEnum(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * An unknown value counts as PREPARE: the order is still open.
     */
    public static PayEnum parseByValue(int value) {
        for (PayEnum payEnum : values()) {
            if (payEnum.mValue == value) {
                return payEnum;
            }
        }
        return PREPARE;
    }

    /**
     * Hands the state to the matching listener callback.
     */
    public abstract void operate(CheckPayStateListener listener);
}
