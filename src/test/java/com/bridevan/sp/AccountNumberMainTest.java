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
    public void numberStoreWithoutSdcardUsesAppPrefs() {
        Context context = RuntimeEnvironment.getApplication(); // external storage is not mounted here
        AccountNumberMain main = AccountNumberMain.getInstance(context);
        main.init();
        main.save(user("0812", "a"));
        main.save(user("0813", "b"));
        main.deleteUser("0812");
        assertEquals("[{\"username\":\"0813\",\"password\":\"b\"}]", main.getUserCache());

        assertTrue(context.getSharedPreferences("numberloginInfo-market", Context.MODE_PRIVATE).contains("accountInfor"));
        assertEquals("b", new AccountNumberHandler(context).getUserForLastLogin().getPassword()); // read back by Gson
    }
}
