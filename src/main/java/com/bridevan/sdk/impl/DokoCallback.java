/*
 * Payment-result callback base; onResult does nothing unless a subclass overrides it.
 */
package com.bridevan.sdk.impl;

import com.bridevan.sdk.bean.DokuResponse;

public abstract class DokoCallback {

    /**
     * 支付的响应结果
     */
  public void onResult(DokuResponse response) {
    
  }
}
