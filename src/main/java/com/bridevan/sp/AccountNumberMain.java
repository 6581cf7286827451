/*
 * Holds one shared instance that is created lazily and wraps a HuowuNumberAccount. The first
 * getInstance call stores the application context in a static field. init uses that context to
 * build an AccountNumberHandler. Each later call is passed to the handler, and calls made before
 * init log and return nothing or null.
 */
package com.bridevan.sp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bridevan.sp.inter.HuowuNumberAccount;

import java.util.Map;

public class AccountNumberMain {
        private static AccountNumberMain instance;

        /**
         * Set only on the first getInstance call; contexts passed on later calls are ignored.
         */
        private static Context mContext;

        private HuowuNumberAccount mAccount;



        /**
         * The application context is taken so that the static field does not keep an activity
         * alive.
         */
        public static AccountNumberMain getInstance(Context context) {
                if (instance == null) {

                        instance = new AccountNumberMain();
                        mContext = context.getApplicationContext();
                }

                return instance;
        }

        /**
         * Depends on getInstance having set mContext; a second call keeps the existing handler.
         */
        public void init() {
                if (mAccount == null) {
                        mAccount = new AccountNumberHandler(mContext);
                }
        }

        public void save(FireNumberUser pUser) {
                if (mAccount == null) {
                        Log.e("FIRE.LOG", "\ufffd\ufffd\u05b5\ufffd\ufffd\ufffd\ufffd---" + AccountNumberMain.class.getSimpleName());
                        return;
                }
                mAccount.saveHwAccount(pUser);
        }

        public FireNumberUser getSPuinfo() {
                if (mAccount == null) {
                        return null;
                }
                Log.e("FIRE.LOG", "\ufffd\ufffd\u05b5\ufffd\ufffd\ufffd\ufffd---getSPuinfo");
                return mAccount.getUserForLastLogin();
        }

        public void saveUserCache() {
                if (mAccount == null) {
                        Log.e("FIRE.LOG", "");
                        return;
                }
                Log.e("FIRE.LOG", "");
                mAccount.saveHwCache();
        }

        public void deleteUser(String pUserName) {
                // A null username stops here, so the handler's equals comparison never receives
                // null.
                if ((mAccount == null) || (pUserName == null)) {
                        Log.e("FIRE.LOG", "");
                        return;
                }
                Log.e("FIRE.LOG", "");
                mAccount.deleteUser(pUserName);
        }


        public String getUserCache() {
                if (mAccount == null) {
                        return null;
                }
                Log.e("FIRE.LOG", "getUserCache");
                return mAccount.getCache();
        }


        @Deprecated
        public Map<String, ?> getUserMap(@NonNull final String pKey) {
                if (mAccount == null) {
                        return null;
                }
                return mAccount.getUserMap(pKey);
        }
}
