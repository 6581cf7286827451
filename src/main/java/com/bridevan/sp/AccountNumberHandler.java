/*
 * Keeps a list of FireNumberUser accounts, with the most recently saved first, in the
 * "numberloginInfo-market" preferences file. It follows the same pattern as the FireUser store:
 * load on construction, move to the front on save, remove on delete, and rewrite the whole record
 * each time. Each entry stores only a username and a password. Entries are read back with Gson,
 * and there is no migration from an older store.
 */
package com.bridevan.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bridevan.sp.helper.SharedPreferenceHelper;
import com.bridevan.sp.inter.HuowuNumberAccount;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountNumberHandler implements HuowuNumberAccount {

        private Context mcontext;

        private SharedPreferences mSharedPreferences;

        /**
         * Index 0 is the latest save, and each username appears at most once.
         */
        private ArrayList<FireNumberUser> fUsersList;


        public AccountNumberHandler(Context pContext) {
                mcontext = pContext;
                fUsersList = new ArrayList<FireNumberUser>();

                mSharedPreferences = SharedPreferenceHelper.getFromFilesDir(mcontext, "numberloginInfo-market");

                readFireUsers();


        }

        /**
         * Matches on exact username, drops the old copy and inserts at the front; for example, [a,
         * b] with a saved again becomes [a, b], and with c saved becomes [c, a, b]. A null user is
         * only logged.
         */
        public void saveHwAccount(FireNumberUser pUser) {
                if (pUser == null) {
                        Log.e("FIRE.LOG",AccountNumberHandler.class.getSimpleName());
                        return;
                }
                FireNumberUser deleteFUser = null;
                for (FireNumberUser fUser : fUsersList) {
                        final String userName = fUser.getUsername();
                        if (userName.equals(pUser.getUsername())) {
                                deleteFUser = fUser;
                                break;
                        }
                }
                if (deleteFUser != null) {
                        fUsersList.remove(deleteFUser);
                }
                // the most recent login always goes first
                fUsersList.add(0, pUser);

                saveFireUsers();

        }


        /**
         * Returns the front entry, or null when nothing is stored.
         */
        public FireNumberUser getUserForLastLogin() {
                Log.d("FIRE.LOG", "getUserForLastLogin");
                if (fUsersList.size() == 0) {
                        return null;
                }
                return fUsersList.get(0);
        }

        public List<FireNumberUser> getAllUser() {
                return null;
        }

        /**
         * Rewrites the store even when no entry matched pUserName.
         */
        public void deleteUser(String pUserName) {
                Log.d("FIRE.LOG", "deleteUser");
                FireNumberUser deleteFUser = null;
                for (FireNumberUser fUser : fUsersList) {
                        if (fUser.getUsername().equals(pUserName)) {
                                deleteFUser = fUser;
                                break;
                        }
                }
                if (deleteFUser != null) {
                        fUsersList.remove(deleteFUser);
                }
                saveFireUsers();
        }

        /**
         * Returns the stored array text, or "[]" for an empty list.
         */
        public String getCache() {
                Log.d("FIRE.LOG", "getCache");
                return listToJSString();
        }

        public Map<String, ?> getUserMap(String pKey) {
                return SharedPreferenceHelper.getFromFilesDir(mcontext, pKey).getAll();
        }

        /**
         * A missing "accountInfor" key leaves the list empty, as the constructor made it. Any
         * reference to a stored record is otherwise replaced by a fresh load.
         */
        private void readFireUsers() {
                String userDataString = mSharedPreferences.getString("accountInfor", null);
                if (userDataString == null) {
                        return;
                }
                if (fUsersList == null) {
                        fUsersList = new ArrayList<FireNumberUser>();
                }
                if (fUsersList.size() != 0) {
                        fUsersList.clear();
                }
                String Accounts = null;
                try {
                        JSONObject json = new JSONObject(userDataString);
                        Accounts = json.getString("Accounts");
                        // stored data without a count is not read
                        json.getInt("count");
                        JSONArray jsonAry = new JSONArray(Accounts);
                        Gson gson = new Gson();

                        Log.d("FIRE.LOG", jsonAry.length()+"");
                        for (int i = 0; i < jsonAry.length(); i++) {
                                String userString = jsonAry.getString(i);
                                // Gson maps each entry's JSON onto a FireNumberUser; a failure
                                // here ends the loop, unlike the per-entry skip in the FireUser
                                // store.
                                FireNumberUser info = gson.fromJson(userString, FireNumberUser.class);
                                fUsersList.add(info);
                        }
                } catch (Exception e1) {
                        // Entries added before the failure stay in the list.
                        return;
                }
        }


        private void saveFireUsers() {

                // Clears every key in the file before writing the single "accountInfor" record;
                // both commits are synchronous.
                mSharedPreferences.edit().clear().commit();
                String allAccounts = listToJSString();

                JSONObject map = new JSONObject();
                try {
                        // The array goes in as a string, so the reader must call getString and
                        // parse it again.
                        map.put("Accounts", allAccounts);
                        map.put("count", fUsersList.size());
                } catch (Exception e) {
                }
                Log.d("FIRE.LOG",fUsersList.size()+"");
                SharedPreferences.Editor et = mSharedPreferences.edit();
                et.putString("accountInfor", map.toString());

                et.commit();
        }

        /**
         * Only username and password are written, joined by commas into one array; two users give
         * "[{...},{...}]".
         */
        private String listToJSString() {
                StringBuilder entries = new StringBuilder();
                for (int i = 0; i < fUsersList.size(); i++) {
                        FireNumberUser user = fUsersList.get(i);
                        JSONObject json = new JSONObject();
                        try {

                                json.put("username", user.getUsername());
                                json.put("password", user.getPassword());
                        } catch (Exception e) {
                        }
                        if (i < fUsersList.size() - 1) {
                                entries.append(json.toString() + ",");
                        } else {

                                entries.append(json.toString());
                        }
                }
                return "[" + entries.toString() + "]";
        }

        @Override
        public void saveHwCache() {

        }


}
