/*
 * Keeps a list of FireUser accounts in memory, with the most recently saved first, and mirrors it
 * into the "loginInfo-market" preferences file through SharedPreferenceHelper. The constructor
 * loads the stored list and then moves any entries from the older "userCache" preferences into it.
 * Every save or delete changes the list and then rewrites the whole stored record. That record
 * sits under the key "accountInfor" as a JSON object: "Accounts" holds the account array as a
 * string, and "count" holds the list size.
 */
package com.bridevan.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridevan.sp.config.BridevanConfig;
import com.bridevan.sp.helper.SharedPreferenceHelper;
import com.bridevan.sp.inter.HuowuAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountHandler implements HuowuAccount {
        private Context mcontext;
        private SharedPreferences mSharedPreferences;

        /**
         * Index 0 is the last account passed to saveHwAccount, and usernames are unique within the
         * list because each save first removes any entry with the same name.
         */
        private ArrayList<FireUser> fUsersList;

        /**
         * Holds the last user moved over by readSdkUserData; being non-null after the loop is what
         * allows the old "userCache" store to be cleared.
         */
        FireUser user;

        public AccountHandler(Context pContext) {
                mcontext = pContext;
                fUsersList = new ArrayList<FireUser>();
                // The list must be filled from this file before readSdkUserData runs, because each
                // migrated user goes through saveHwAccount, which rewrites the file from the list.
                mSharedPreferences = SharedPreferenceHelper.getFromFilesDir(mcontext, "loginInfo-market");

                readFireUsers();


                // If this ran before readFireUsers, its saves would overwrite the stored accounts
                // with only the migrated ones.
                readSdkUserData();
        }

        /**
         * Leaves the list, context and preferences null; of the methods here, only getSize checks
         * for that.
         */
        public AccountHandler() {
        }

        /**
         * Matches on exact, case-sensitive username, removes the old entry, puts the new one at
         * the front and persists. For example, with [a, b, c], saving b gives [b, a, c], and
         * saving d gives [d, a, b, c]. A null user is only logged.
         */
        public void saveHwAccount(FireUser pUser) {
                if (pUser == null) {
                        BridevanConfig.log("FIRE.LOG", AccountHandler.class.getSimpleName());
                        return;
                }
                FireUser deleteFUser = null;
                for (FireUser fUser : fUsersList) {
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

        public void saveHwCache() {

        }

        /**
         * Returns null for an empty list, otherwise the front entry, which is the one saved most
         * recently.
         */
        public FireUser getUserForLastLogin() {
                BridevanConfig.log("FIRE.LOG", "getUserForLastLogin");
                if (fUsersList.size() == 0) {

                        return null;
                } else {
                        return fUsersList.get(0);
                }
        }

        public List<FireUser> getAllUser() {
                return null;
        }

        /**
         * Removes only the first match; the store is rewritten even when no name matched.
         */
        public void deleteUser(String pUserName) {
                BridevanConfig.log("FIRE.LOG", "deleteUser");
                FireUser deleteFUser = null;
                for (FireUser fUser : fUsersList) {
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

        @Override
        public int getSize() {
                int count=0;
                // Guards the no-argument constructor, where the list was never created.
                if ( fUsersList==null){
                        count =0;
                }else {
                        count=fUsersList.size();
                }
                return count;
        }

        /**
         * Returns the same JSON array text that saveFireUsers stores under "Accounts", or "[]"
         * when the list is empty.
         */
        public String getCache() {
                BridevanConfig.log("FIRE.LOG", "getCache");
                return listToJSString();
        }

        /**
         * Reads a whole preferences file named by pKey and does not touch this handler's list.
         */
        public Map<String, ?> getUserMap(String pKey) {
                return SharedPreferenceHelper.getFromFilesDir(mcontext, pKey).getAll();
        }

        private void readFireUsers() {
                String userDataString = mSharedPreferences.getString("accountInfor", null);
                // With nothing stored yet, the list stays as the constructor made it, which is
                // empty.
                if (userDataString == null) {
                        return;
                }
                if (fUsersList == null) {
                        fUsersList = new ArrayList<FireUser>();
                }
                if (fUsersList.size() != 0) {
                        // Clearing first means a reload replaces the list instead of appending to
                        // it.
                        fUsersList.clear();
                }
                String Accounts = null;
                try {
                        JSONObject json = new JSONObject(userDataString);
                        // "Accounts" is stored as a string, so it is read as one and then parsed
                        // again as an array.
                        Accounts = json.getString("Accounts");
                        JSONArray jsonAry = new JSONArray(Accounts);
                        BridevanConfig.log("FIRE.LOG","所有用户信息："+jsonAry.length());
                        for (int i = 0; i < jsonAry.length(); i++) {
                                String userString = jsonAry.getString(i);
                                // a broken entry is skipped, the rest are still read
                                try {
                                        json = new JSONObject(userString);
                                        FireUser info = new FireUser();
                                        info.setUsername(json.getString("username"));
                                        info.setPassword(json.getString("password"));
                                        info.setType(json.getString("type"));
                                        info.setSessionId(json.getString("sessionId"));
                                        info.setId(json.getInt(""));
                                        fUsersList.add(info);
                                } catch (Exception e) {
                                        continue;
                                }
                        }
                } catch (Exception e1) {
                        // A failure in the outer record keeps any entries already added and drops
                        // the rest.
                        return;
                }
        }

        // moves users from the old "userCache" preferences into this store, then clears them
        private void readSdkUserData() {
                SharedPreferences sp = mcontext.getSharedPreferences("userCache", Context.MODE_PRIVATE);
                BridevanConfig.log("", "userCache is " + sp.toString());
                // Slots user0 through user10 are checked, 11 keys in all, and missing slots are
                // passed over. Each slot is saved to the front in turn, so the highest slot ends
                // up first; with user0 and user3 present, user3 becomes the last-login account.
                for (int i = 0; i <= 10; i++) {
                        String raw = sp.getString("user" + i, null);
                        if (raw != null) {
                                try {
                                        JSONObject json = new JSONObject(raw);
                                        String username = json.getString("username");
                                        String password = json.getString("password");
                                        user = new FireUser();
                                        user.setUsername(username);
                                        user.setPassword(password);
                                        // The old store only has a username and a password, so the
                                        // other fields get fixed defaults.
                                        user.setType("normal");
                                        user.setSessionId("");
                                        user.setId(0);
                                        saveHwAccount(user);
                                        BridevanConfig.log("", "user is " + user.toString());
                                } catch (JSONException e) {
                                        // A slot that cannot be parsed is skipped; it is not
                                        // removed by itself.
                                        e.printStackTrace();
                                }
                        }
                }
                // The old store is cleared only when at least one slot was moved, so a store whose
                // entries all fail to parse is left in place.
                if (user != null) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.clear();
                        editor.commit();
                }

        }

        /**
         * Uses synchronous commits, so the file is up to date when a save or delete returns.
         * Example of what is written for one user: {"Accounts":"[{\"username\":...}]","count":1}.
         */
        private void saveFireUsers() {

                // This removes every key in the file, not just "accountInfor", before the new
                // record is written.
                mSharedPreferences.edit().clear().commit();
                String allAccounts = listToJSString();

                JSONObject map = new JSONObject();
                try {
                        // The array text is put in as a string value, which is why readFireUsers
                        // parses it a second time.
                        map.put("Accounts", allAccounts);
                        map.put("count", fUsersList.size());
                } catch (Exception e) {
                }
                BridevanConfig.log("FIRE.LOG","保存所有用户信息："+fUsersList.size());
                SharedPreferences.Editor et = mSharedPreferences.edit();
                et.putString("accountInfor", map.toString());

                et.commit();
        }

        /**
         * Builds the array by hand, putting commas between the entries: no users gives "[]", and
         * two users give "[{...},{...}]".
         */
        private String listToJSString() {
                StringBuilder entries = new StringBuilder();
                for (int i = 0; i < fUsersList.size(); i++) {
                        FireUser user = fUsersList.get(i);
                        JSONObject json = new JSONObject();
                        try {

                                json.put("username", user.getUsername());
                                json.put("password", user.getPassword());
                                json.put("type", user.getType());
                                json.put("sessionId", user.getSessionId());
                                json.put("", user.getId());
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



}
