/*
 * Opens the Google sign-in screen the first time the activity is created and returns the signed-in
 * account to whoever started it. onCreate builds sign-in options that also ask for the email and
 * starts the sign-in intent with request code 10. onActivityResult reads the account from the
 * returned intent, sets result code 10012 with the token and nickname extras on success, and
 * finishes either way.
 */
package com.zenlevan.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zenlevan.sdk.utils.LogUtil;

/**
 * Google 登录：成功时以 resultCode 10012 返回 "token"（Google 账号 id）和 "nickname"（显示名，没有时用邮箱）。
 */
public class GoogleLoginActivity extends BaseActivity {
    private static final String TAG = "GoogleLoginActivity";
    public static final int RESULT_LOGIN = 10012;
    private static final int RC_SIGN_IN = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // recreated: the sign-in screen is already open
            return;
        }
        // The email is requested so that it can stand in for a missing display name in
        // onActivityResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();
        GoogleApiClient client = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(client), RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are left to the base class and do not finish the
        // activity.
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // A null result and an unsuccessful result both give a null account and take the failure
        // branch.
        GoogleSignInAccount account = result != null && result.isSuccess() ? result.getSignInAccount() : null;
        if (account == null) {
            LogUtil.log(TAG, "google login fail");
        } else {
            // A null or empty display name falls back to the email, for example an account with no
            // name set returns its email address as nickname.
            String nickname = TextUtils.isEmpty(account.getDisplayName()) ? account.getEmail() : account.getDisplayName();
            LogUtil.log(TAG, "google login id=" + account.getId() + " nickname=" + nickname);
            setResult(RESULT_LOGIN, new Intent().putExtra("token", account.getId()).putExtra("nickname", nickname));
        }
        // On failure no result was set, so the caller gets the activity's default result code
        // instead of 10012 and no extras.
        finish();
    }
}
