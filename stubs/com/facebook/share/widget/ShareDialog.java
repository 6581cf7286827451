package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's ShareDialog. show() records the content and starts the share
 * screen (ACTION_SHARE) for result with REQUEST_CODE; whoever plays that screen (a test) answers
 * RESULT_OK with EXTRA_POST_ID (or EXTRA_ERROR), or RESULT_CANCELED. The answer reaches the
 * registered callback only through CallbackManager.onActivityResult.
 */
public final class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.platform.PLATFORM_ACTIVITY";
    public static final int REQUEST_CODE = 0xface + 1;
    public static final String EXTRA_POST_ID = "postId";
    public static final String EXTRA_ERROR = "error";

    public enum Mode {
        WEB
    }

    private static volatile ShareContent sShownContent;

    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * The web dialog, the only one here, shares links.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void show(ShareContent content) {
        show(content, Mode.WEB);
    }

    public void show(ShareContent content, Mode mode) {
        sShownContent = content;
        mActivity.startActivityForResult(new Intent(ACTION_SHARE), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data != null && data.hasExtra(EXTRA_ERROR)) {
                    callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
                } else {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra(EXTRA_POST_ID)));
                }
                return true;
            }
        });
    }

    /**
     * The content of the last share screen started, or null.
     */
    public static ShareContent shownContent() {
        return sShownContent;
    }
}
