/*
 * Callback base for a code and a Bundle; the default ignores both.
 */
package com.bridevan.sdk.impl;

import android.os.Bundle;

public abstract class InternalCallback {
    public void onResult(int code, Bundle data) {
    }
}
