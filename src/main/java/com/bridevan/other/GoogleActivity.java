/*
 * Signs the user in with Google Sign-In and returns the account's email to the calling activity.
 * onCreate shows the layout, builds sign-in options that request the email, and creates a
 * GoogleApiClient managed by this activity's lifecycle. It then calls signIn, which starts
 * Google's sign-in screen for request code 10. onActivityResult turns the reply into a
 * GoogleSignInResult for handleSignInResult. On success the email goes through handler, which sets
 * result code 10012 with it under the extra token and finishes; on failure a toast is shown and
 * the activity finishes without setting a result.
 */
package com.bridevan.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.bridevan.sdk.R;
import com.bridevan.sdk.utils.LogUtil;
import com.bridevan.sdk.utils.ToastUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    String url;
    private LayoutInflater _inflater;
    private Dialog _loadingView;
    private View _currentView;
    /**
     * Same object as this, used for the toast in the failure branch.
     */
    private Activity mActivity;
    public GoogleApiClient mGoogleApiClient;
    public GoogleSignInOptions gso;
    /**
     * Request code that ties the sign-in screen's reply back to onActivityResult.
     */
    public int RequestCode = 10;

    /**
     * Bound to the UI thread's looper because the activity is built there; msg.obj is the email
     * from handleSignInResult.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismisses a loading dialog only if one exists; otherwise this does nothing.
            _showLoading(GoogleActivity.this, false);
            // A null email becomes the text null here.
            String dataStr = msg.obj + "";
            Intent intent = new Intent();
            intent.putExtra("token", dataStr);
            setResult(10012, intent);
            finish();
        }
    };

    public int getRes(String ids) {
        Resources thisResources = this.getResources();
        // Resolves <package>:<type>/<name> to a resource id, or 0 if there is none.
        return thisResources.getIdentifier(this.getPackageName() + ":" + ids, null, null);
    }

    /**
     * 显示
     *
     * @param layoutId 布局id
     */
    private void _showView(int layoutId) {
        LogUtil.e("_showView222");
        _currentView = _inflater.inflate(layoutId, null);
        _currentView.setId(layoutId);
        setContentView(_currentView);
    }

    private View _findWidget(String widetName) {
        int id = getRes("id/" + widetName);
        // Works only after _showView has set _currentView.
        return _currentView.findViewById(id);
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _inflater = getLayoutInflater();
        //隐藏键盘，防止键盘遮挡框
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //显示Activity对应布局
        int id = getRes("layout/fb");
        // Reuses layout/fb; the no-title request above has to run before this setContentView, or
        // Android rejects it.
        _showView(id);

        mActivity = this;
        // DEFAULT_SIGN_IN plus requestEmail makes the returned account carry the email that is
        // later sent back.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();
        // enableAutoManage ties connect and disconnect to this activity's lifecycle and routes
        // unresolved connection errors to onConnectionFailed; it needs a FragmentActivity, which
        // AppCompatActivity is.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        // Needs mGoogleApiClient built above, since the sign-in intent is taken from it.
        signIn();
    }

    private void signIn() {
        XLog.v("signIn");
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The reply comes back to onActivityResult tagged with RequestCode.
        startActivityForResult(signInIntent, RequestCode);
    }

    @SuppressWarnings("deprecation")
    private void _showLoading(Activity ctx, boolean isShow) {
        if (ctx != null) {
            try {
                if (isShow) {
                    if (_loadingView == null) {
                        Resources thisResource = ctx.getResources();

                        // 取得控件实例
                        int layoutId = thisResource.getIdentifier(ctx.getPackageName() + ":" + "layout/hw_loading_common",
                                null, null);
                        _loadingView = new Dialog(ctx);
                        // 设置无标题栏
                        _loadingView.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        _loadingView.setContentView(layoutId);

                        int textViewId = thisResource.getIdentifier(ctx.getPackageName() + ":" + "id/hw_tv_content",
                                null, null);

                        TextView textView_loading = _loadingView.findViewById(textViewId);
                        textView_loading.setText("loading...");

                        _loadingView.setCancelable(false);
                        _loadingView.setCanceledOnTouchOutside(false);
                        _loadingView.show();
                    }
                } else {
                    if (_loadingView != null) {
                        _loadingView.dismiss();
                        _loadingView = null;
                    }
                }
            } catch (Exception exc) {

            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Connection failures are only logged, and the activity stays open.
        XLog.e("connectionResult: " + connectionResult.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XLog.v("resultCode: " + resultCode);
        // Replies to any other request code get only the super call and the log line.
        if (requestCode == RequestCode) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        XLog.d("谷歌登录结果:\n"
                + " status:" + result.getStatus()
                + ",isSuccess:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            GoogleSignInAccount acct = result.getSignInAccount();
            String name = acct.getDisplayName();
            String email = acct.getEmail();
            String id = acct.getId();
            String res = "name: " + name + ", email: " + email + ", id: " + id;
            XLog.i("登录结果：" + res);

            Message msg = new Message();
            // Only the email is returned, under the extra named token; the name and id are just
            // logged.
            msg.obj = email;
            handler.sendMessage(msg);

        } else {
            // Signed out, show unauthenticated UI.
            ToastUtil.showShort(mActivity, mActivity.getResources().getString(R.string.login_fail));
            XLog.e("Signed out, show unauthenticated UI.");
            // With no setResult call, the caller sees Android's default RESULT_CANCELED and no
            // data.
            finish();
        }
    }

}
