/*
 * Provides a random per-install device identifier through the single enum constant UUID. The
 * constructor runs on first use of the enum. It reads the id from private SharedPreferences and,
 * when the id is missing or empty, generates a random UUID and saves it. Later launches therefore
 * return the same value until app data is cleared.
 */
package com.zenlevan.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlevan.sdk.FDApplication;

/**
 * 设备唯一标识，首次生成后保存在 SharedPreferences 中
 */
public enum UuidSEnum {
    UUID;
    private final String mUuid;
    private static final String UUID_SP_NAME = "system_device_id";
    private static final String TAG = "UUID";
    private static final String KEY_DEFAULT_DEVICE_ID = "device_id";
    private SharedPreferences mPreferences = null;

    /**
     * FDApplication.getInstance() must already be available when the enum is first touched,
     * because the preferences are opened here.
     */
    UuidSEnum() {
        mPreferences = FDApplication.getInstance().getSharedPreferences(UUID_SP_NAME, Context.MODE_PRIVATE);
        mUuid = saveUUIDNew();
        LogUtil.log(TAG, "result mUuid:" + mUuid);
    }

    public String getUUID() {
        return mUuid;
    }

    private String saveUUIDNew() {
        String mUu = mPreferences.getString(KEY_DEFAULT_DEVICE_ID, "");
        if (TextUtils.isEmpty(mUu)) {
            mUu = java.util.UUID.randomUUID().toString();
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(KEY_DEFAULT_DEVICE_ID, mUu);
            // apply() writes in the background, and the new value is returned immediately from
            // memory.
            editor.apply();
            LogUtil.log(TAG, "save mUuid SharePref:" + mUu);
        }
        return mUu;
    }
}
