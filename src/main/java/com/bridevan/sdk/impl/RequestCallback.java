/*
 * Callback base for an error code and a JSONObject; the default ignores both.
 */
package com.bridevan.sdk.impl;

import org.json.JSONObject;

public abstract class RequestCallback {
  public void onResult(int errorCode, JSONObject json) {

  }
}
