/*
 * Tests AccountMain, an enum singleton that keeps FireUser login records, in a bare Application
 * context. The first test checks that init takes over and removes entries from the old userCache
 * preferences. It then checks that save and delete keep a list with the latest login first, and
 * that a fresh handler reloads it from a file under the app's files dir. The second checks that a
 * save made before init is lost.
 */
package com.bridevan.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the stores need no app start (nothing in the app calls them)
public class AccountMainTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The enum instance is shared by all tests in the JVM, so setUp clears its handler.
     */
    private final AccountMain main = AccountMain.ACCOUNT_MAIN;

    @Before
    public void setUp() {
        main.setAccountHandler(null); // the enum outlives a test
    }

    /**
     * Password is "pw-" plus the name, and the type is "normal".
     */
    private static FireUser user(String name, String sessionId, int id) {
        FireUser user = new FireUser();
        user.setUsername(name);
        user.setPassword("pw-" + name);
        user.setType("normal");
        user.setSessionId(sessionId);
        user.setId(id);
        return user;
    }

    @Test
    public void storeTakesOverUserCacheAndKeepsTheList() throws Exception {
        context.getSharedPreferences("userCache", Context.MODE_PRIVATE).edit()
                .putString("user1", "{\"username\":\"old\",\"password\":\"p0\"}").commit();
        // attach must come before init, which takes over the old entry.
        main.attach(context).init();
        assertFalse(context.getSharedPreferences("userCache", Context.MODE_PRIVATE).contains("user1"));

        main.save(user("ann", "s1", 1));
        assertTrue(main.getUserMap("loginInfo-other").isEmpty()); // another store, only read
        main.save(user("bob", "s2", 2));
        // ann is saved twice but appears once, at the front.
        main.save(user("ann", "s3", 1)); // a new login of ann moves her to the front
        main.deleteUser("bob");
        JSONArray list = new JSONArray(main.getUserCache());
        assertEquals(2, list.length());
        // Two entries remain: ann, then the old user taken over from userCache.
        assertEquals("old", list.getJSONObject(1).getString("username"));

        // a new handler reads the list back from <app files>/<package>/loginInfo-market, which no other app reads
        main.setAccountHandler(null);
        main.init();
        assertTrue(new File(context.getFilesDir(), context.getPackageName() + "/loginInfo-market").isFile());
        assertFalse(new File(context.getFilesDir(), context.getPackageName() + "/loginInfo-other").exists());
        assertEquals(2, main.getSize());
        // getSPuinfo returns the most recent login with its session id and user id.
        FireUser last = main.getSPuinfo();
        assertEquals("ann", last.getUsername());
        assertEquals("s3", last.getSessionId());
        assertEquals(1, last.getId());
    }

    @Test
    public void saveBeforeInitIsDroppedAndTheStoreStartsEmpty() {
        // A save before init is dropped.
        main.attach(context).save(user("ann", "s1", 1));
        main.init();
        assertNull(main.getSPuinfo());
        assertEquals(0, main.getSize());
        // An empty store serializes as "[]".
        assertEquals("[]", main.getUserCache());
    }
}
