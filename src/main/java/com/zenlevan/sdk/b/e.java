package com.zenlevan.sdk.b;

/**
 * Closes the pay page (called after the success or fail url).
 */
public interface e {
    void a();
}
