/*
 * Reports a tracking event by posting a form map to a server endpoint. The constructor assembles
 * the map once: shared base keys first, then "method", then subclass entries from
 * addRequestParams. onUploadEvent sends the map and turns the JSON reply into onSuccess, onFailure
 * or onError on the upload listener.
 */
package com.zenlevan.sdk.abs;

import android.os.Bundle;

import com.zenlevan.sdk.FDApplication;
import com.zenlevan.sdk.callback.HttpResponseListener;
import com.zenlevan.sdk.callback.TrackStrategy;
import com.zenlevan.sdk.constant.ErrorEnum;
import com.zenlevan.sdk.listener.IUploadListener;
import com.zenlevan.sdk.manager.HttpManager;
import com.zenlevan.sdk.utils.EnvelopedDataUtil;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TrackEventReporter extends EventHandlerBase implements TrackStrategy {

  public static final String ROLE_INFO_REPORT = "RoleInfoReport";
  public static final String REPORT_USER_INFO = "ReportUserInfo";

  private String url;
  private String method;
  /**
   * getParams returns this same map, so entries added after construction are sent with the next
   * upload.
   */
  private final Map<String, String> params = new HashMap<>();

  public TrackEventReporter(String method, String url) {
    this.url = url;
    this.method = method;
    EnvelopedDataUtil.addPublicBaseKeys(FDApplication.getInstance(), params);
    params.put("method", this.method);
    // This runs inside the constructor, before the subclass's own field initializers, so
    // implementations see those fields at default values. Keys put here replace the base keys or
    // "method".
    addRequestParams(params);
  }

  protected TrackEventReporter(String method) {
    this(method, UrlUtils.featuresApiUrl());
  }

  public String getUrl() {
    return url;
  }

  public Map<String, String> getParams() {
    return params;
  }

  public String getMethod() {
    return method;
  }


  protected abstract void addRequestParams(Map<String, String> params);

  @Override
  public void onTrackEventBase(String eventName, Bundle eventValue) {

  }

  @Override
  public void onUploadEvent(final IUploadListener uploadListener) {
    HttpResponseListener responseListener = new HttpResponseListener() {
      @Override
      public void onResponseDataBack(String data) {
        // Called only to log the raw reply.
        onResponseDataEmpty(data);
        try {
          JSONObject jsonObject = new JSONObject(data);
          // A reply without a boolean "status" counts as false and goes to onRequestFail, which
          // reaches the listener's onFailure with the track-status error message.
          boolean status = jsonObject.optBoolean("status", false);
          if (status) {
            uploadListener.onSuccess(data);
          } else {
            onRequestFail(ErrorEnum.TRACK_STATUS_ERROR.getErrorCode(), ErrorEnum.TRACK_STATUS_ERROR.getErrorMsg());
          }
        } catch (JSONException e) {
          e.printStackTrace();
          // A reply that is not a JSON object goes to onError with the parse message instead.
          uploadListener.onError(e.getMessage());
        }
      }

      @Override
      public void onResponseDataEmpty(String data) {
        LogUtil.logReponse("sendTrackEvent ->", data);
      }

      @Override
      public void onRequestFail(int errorCode, String errorMsg) {
        String log = "(错误码) " + errorCode + "-" + errorMsg;
        LogUtil.logReponse("sendTrackEvent ->", log);
        uploadListener.onFailure(errorMsg);
      }
    };
    HttpManager.HW_HTTP_MANAGER.post(url, params, responseListener);
  }

}
