/*
 * Saves two number-login users through the AccountNumberMain singleton, deletes the first, then
 * checks three views of the one store: the JSON text from getUserCache, the file under the app's
 * files folder, and what AccountNumberHandler reads back.
 */
package com.bridevan.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the stores need no app start (nothing in the app calls them)
public class AccountNumberMainTest {

    private static FireNumberUser user(String phone, String password) {
        FireNumberUser user = new FireNumberUser();
        user.setUsername(phone);
        user.setPassword(password);
        return user;
    }

    @Test
    public void numberStoreKeepsItsListInTheAppsFiles() {
        Context context = RuntimeEnvironment.getApplication();
        AccountNumberMain main = AccountNumberMain.getInstance(context);
        main.init();
        main.save(user("0812", "a"));
        assertTrue(main.getUserMap("numberloginInfo-other").isEmpty()); // another store, only read
        main.save(user("0813", "b"));
        // Only 0813 remains after the delete, so the cache is a one-element JSON array whose
        // fields come in the order username, then password.
        main.deleteUser("0812");
        assertEquals("[{\"username\":\"0813\",\"password\":\"b\"}]", main.getUserCache());

        // The test never names this store, so the path shows that init and save write to
        // "numberloginInfo-market" under a folder named after the package.
        assertTrue(new File(context.getFilesDir(), context.getPackageName() + "/numberloginInfo-market").isFile());
        assertEquals("b", new AccountNumberHandler(context).getUserForLastLogin().getPassword()); // read back by Gson
    }
}
