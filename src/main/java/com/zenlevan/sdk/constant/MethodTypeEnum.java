/*
 * Maps each page kind to the strategy class that builds it. Every constant overrides the abstract
 * create with a plain new of its class, so each call yields a separate object, and nothing is
 * cached or shared between calls. There is one class per constant, eight in all, and
 * METHOD_TYPE_MSG_CENTER builds MethodTypeCenter rather than a class named after the constant.
 */
package com.zenlevan.sdk.constant;

import com.zenlevan.sdk.abs.AbstractMethodType;
import com.zenlevan.sdk.strategy.MethodTypeCenter;
import com.zenlevan.sdk.strategy.MethodTypeCommunity;
import com.zenlevan.sdk.strategy.MethodTypeCustomer;
import com.zenlevan.sdk.strategy.MethodTypeExit;
import com.zenlevan.sdk.strategy.MethodTypeLogin;
import com.zenlevan.sdk.strategy.MethodTypePaySelect;
import com.zenlevan.sdk.strategy.MethodTypePromotion;
import com.zenlevan.sdk.strategy.MethodTypeUserCenter;

/**
 * The pages ContainerActivity shows; create() gives a new instance of the page class.
 */
public enum MethodTypeEnum {
    METHOD_TYPE_LOGIN {
        @Override
        public AbstractMethodType create() {
            return new MethodTypeLogin();
        }
    },
    METHOD_TYPE_EXIT {
        @Override
        public AbstractMethodType create() {
            return new MethodTypeExit();
        }
    },
    METHOD_TYPE_USER_CENTER {
        @Override
        public AbstractMethodType create() {
            return new MethodTypeUserCenter();
        }
    },
    METHOD_TYPE_PAY_SELECT {
        @Override
        public AbstractMethodType create() {
            return new MethodTypePaySelect();
        }
    },
    METHOD_TYPE_COMMUNITY {
        @Override
        public AbstractMethodType create() {
            return new MethodTypeCommunity();
        }
    },
    METHOD_TYPE_CUSTOMER {
        @Override
        public AbstractMethodType create() {
            return new MethodTypeCustomer();
        }
    },
    METHOD_TYPE_MSG_CENTER {
        @Override
        public AbstractMethodType create() {
            return new MethodTypeCenter();
        }
    },
    METHOD_TYPE_PROMOTION {
        @Override
        public AbstractMethodType create() {
            return new MethodTypePromotion();
        }
    };

    /**
     * Being abstract, it makes any new constant fail to compile until that constant supplies its
     * own create.
     */
    public abstract AbstractMethodType create();
}
