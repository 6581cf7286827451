/*
 * Hosts the Cocos2d-x game and the GameCenter SDK. onCreate hands a new FirePlatformSDK to
 * PlatformHelper and calls initSDK. On Android 6 and up, if storage or audio permission is
 * missing, it shows the SDK privacy policy before asking for them. Most lifecycle callbacks are
 * forwarded to GameCenter or PlatformHelper before the superclass runs. A denied permission either
 * closes the activity or points the user to the app settings, and a GL surface re-init restarts
 * the activity through onDestroy.
 */
package com.bridevan.rome;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zenlevan.sdk.GameCenter;
import com.zenlevan.sdk.bean.PrivacyPolicy;
import com.zenlevan.sdk.listener.GetPrivacyPolicyListener;
import com.zenlevan.sdk.listener.PrivacyPolicyMenuListener;
import com.zenlevan.sdk.manager.PrivacyPolicyManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.NotificationHelper;
import org.cocos2dx.lib.PlatformHelper;

public class TjxsmMainActivity extends Cocos2dxActivity {

    /**
     * Requested together; the missing ones are collected into mPermissionList only to decide
     * whether to ask at all.
     */
    private String[] permissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO"
    };
    List<String> mPermissionList = new ArrayList<>();

    /**
     * Set in onCreate and read by getContext and the privacy policy callbacks; null until the
     * first onCreate.
     */
    private static TjxsmMainActivity instance = null;
    private AlertDialog dialog;
    /**
     * Shared by the permission request and the app settings screen; onRequestPermissionsResult
     * ignores any other code.
     */
    private final int mRequestCode = 100;

    private static final String adTracking_appid = "YOUR_AD_TRACKING_APP_ID";
    private static final String adTracking_channelId = "fire_1";

    private static final String ga_appid = "YOUR_GA_APP_ID";
    private static final String ga_channelId = "fire_1";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // GameCenter.onCreate runs before super.onCreate.
        GameCenter.onCreate();
        super.onCreate(savedInstanceState);

        instance = this;

        // The FirePlatformSDK constructor already calls GameCenter.init with this activity.
        PlatformHelper.init(new FirePlatformSDK(this));
        PlatformHelper.initSDK();
        // Below API 23 permissions are granted at install, so nothing is asked. Permissions are
        // requested only after the policy dialog's positive button; if fetching the policy fails,
        // no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionList.clear();
            for (int i = 0; i < permissions.length; ++i) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (mPermissionList.size() > 0) {
                GameCenter.getPrivacyPolicy(instance, new GetPrivacyPolicyListener() {
                    @Override
                    public void getPrivacyPolicySuccess(PrivacyPolicy privacyPolicy) {
                        PrivacyPolicyManager.showWhiteDialog(instance, privacyPolicy, false, new PrivacyPolicyMenuListener() {
                            @Override
                            public void onClickPositive(PrivacyPolicy privacyPolicy) {
                                startRequestPermissions();
                            }
                        });
                    }
                    @Override
                    public void getPrivacyPolicyFail(int failType,String failReason) {

                    }
                });
            }
        }
   }

    static {
        // Loads the native game library when the class is first loaded, before any instance
        // exists.
        System.loadLibrary("mainclient");
    }

    private void startRequestPermissions(){
        // Requests the full list, not just the missing ones.
        ActivityCompat.requestPermissions(this, permissions, mRequestCode);
    }

    public static Context getContext() {
        // Throws NullPointerException if called before the first onCreate, since instance is still
        // null.
        return instance.getApplicationContext();
    }

    @Override
    public void onGLSurfaceReInit() {
        // Sets the flag and finishes; onDestroy then sees it, clears it and starts a new
        // TjxsmMainActivity, adding CLEAR_TASK on API 11 and up.
        mIsGLSurfaceReInit = true;
        Cocos2dxHelper.nativeSetSurfaceInit(false);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mIsGLSurfaceReInit) {
            mIsGLSurfaceReInit = false;
            Intent activityIntent = new Intent(this, TjxsmMainActivity.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(activityIntent);
        }
        // PlatformHelper.exit, the unbinding and GameCenter.onDestroy run before super.onDestroy,
        // on restarts too.
        PlatformHelper.exit();

        NotificationHelper.unbindService();
        if (mPushServiceConnection != null) {
            unbindService(mPushServiceConnection);
            mPushServiceConnection = null;
        }
        /* sdk */
        GameCenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        PlatformHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        PlatformHelper.onResume();
        super.onResume();
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        PlatformHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissions here is the parameter array returned with the result. If the first
        // permission is denied and the system would show a rationale, the activity finishes;
        // otherwise, for example after "don't ask again", a dialog offers the app settings. An
        // empty grantResults does nothing.
        if (requestCode == mRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // only the first requested permission decides the outcome
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        finish();
                    } else {
                        showDialogTipUserGoToAppSettting();
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        GameCenter.onStart();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        GameCenter.onRestart();
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        GameCenter.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        GameCenter.onStop();
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        GameCenter.onBackPressed();
        super.onBackPressed();
    }


    private void showDialogTipUserGoToAppSettting() {
        // Not cancelable, so the user must pick ok, which opens settings, or cancel, which
        // finishes the activity.
        dialog = new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("go to setting")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();
    }

    /**
     * Opens this app's details page; its result returns through onActivityResult with code 100 and
     * is forwarded to PlatformHelper without a permission recheck.
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, mRequestCode);
    }

    /**
     * Static, so the value set in onGLSurfaceReInit is still there when onDestroy runs; onDestroy
     * clears it so the restart happens only once.
     */
    private static boolean mIsGLSurfaceReInit = false;

    private static ServiceConnection mPushServiceConnection = null;
}
