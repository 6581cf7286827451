package com.zenlevan.sdk.listener;

import com.zenlevan.sdk.bean.LoginBean;

public interface LoginListener {

    /**
     * @param code 1 success (with the bean), 0 failure or cancel (bean null)
     */
    void loginListener(int code, LoginBean loginBean);
}
