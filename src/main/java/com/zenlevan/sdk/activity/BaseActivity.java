package com.zenlevan.sdk.activity;

import android.app.Activity;

/**
 * Base of the SDK's own screens. It sets no content view: subclasses build theirs (and may still
 * request window features) after super.onCreate.
 */
public class BaseActivity extends Activity {
}
