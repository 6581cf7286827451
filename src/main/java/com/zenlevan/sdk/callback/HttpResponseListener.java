package com.zenlevan.sdk.callback;

/**
 * The same contract as http.HttpResponseListener (both names are in use).
 */
public interface HttpResponseListener extends com.zenlevan.sdk.http.HttpResponseListener {
}
