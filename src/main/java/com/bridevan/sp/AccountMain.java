/*
 * Serves as a single process-wide entry point to account storage, built on an enum constant.
 * Callers attach a context and then call init. Unless setAccountHandler has supplied a
 * HuowuAccount first, init creates an AccountHandler from that context. Each public method passes
 * its call to the handler. When there is no handler, the methods log and do nothing or return null
 * or 0.
 */
package com.bridevan.sp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bridevan.sp.inter.HuowuAccount;

import java.lang.ref.WeakReference;
import java.util.Map;

public enum AccountMain {
         ACCOUNT_MAIN;

        /**
         * Held weakly so the enum singleton does not keep the context alive; getContext returns
         * null after detach or once the context is collected.
         */
        private WeakReference<Context> mContextWeakReference;
        private HuowuAccount      mAccount;


        /**
         * A handler set here before init is kept, because init only creates one when none is set.
         */
        public void setAccountHandler(HuowuAccount pAccount) {
                mAccount = pAccount;
        }

        public AccountMain attach(final Context context) {
                mContextWeakReference = new WeakReference<Context>(context);
                return this;
        }
        /**
         * Only drops the context reference; a handler that was already created keeps whatever
         * context it was given.
         */
        public void detach() {
                if (mContextWeakReference != null) {
                        mContextWeakReference.clear();
                }
        }
        /**
         * getContext is null unless attach ran first, and that value is passed directly to
         * AccountHandler.
         */
        public void init(){
                if (mAccount == null) {
                        mAccount = new AccountHandler(getContext());
                }
        }

        private Context getContext() {
                return mContextWeakReference != null ? mContextWeakReference.get() : null;
        }
         public void save(FireUser pUser) {
                if (mAccount == null) {
                        Log.e("FIRE.LOG","???????---"+AccountMain.class.getSimpleName());
                        return;
                }
                mAccount.saveHwAccount(pUser);
        }

        public FireUser getSPuinfo(){
                if (mAccount == null) {

                        return null;
                }

                return mAccount.getUserForLastLogin();
        }

        public void saveUserCache() {
                if (mAccount == null) {
                        Log.e("FIRE.LOG", "saveUserCache????");
                        return;
                }
                mAccount.saveHwCache();
        }

        public void deleteUser(String pUserName) {
                // A null username is rejected here, before it reaches the handler's equals
                // comparison.
                if ((mAccount == null) || (pUserName == null)) {
                        Log.e("FIRE.LOG", "??????????");
                        return;
                }
                mAccount.deleteUser(pUserName);
        }

        public String getUserCache() {
                if (mAccount == null) {

                        return null;
                }
                Log.e("FIRE.LOG", "getUserCache");
                return mAccount.getCache();
        }
        public int getSize(){
                if (mAccount == null) {

                        return 0;
                }

                return mAccount.getSize();
        }
        @Deprecated
        public Map<String, ?> getUserMap(@NonNull final String pKey) {
                if (mAccount == null) {

                        return null;
                }
                return mAccount.getUserMap(pKey);
        }


}
