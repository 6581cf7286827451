/*
 * Callback base for one int error code; the default onResult does nothing.
 */
package com.bridevan.sdk.impl;

public abstract class PayCallback {
  public void onResult(int errorCode) {

  }
}
