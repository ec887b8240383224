package com.talvimex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class SignInTest extends LuaBridgeTest {
    /** Answers the sign-in screen that the bridge started, and lets the GL thread run. */
    private void answer(int resultCode, Intent result) {
        // getNextStartedActivityForResult takes the request off the shadow's list. Each answer
        // therefore goes to a newly started screen, and a null afterwards means none was started.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, resultCode, result);
        // Here lua() only idles the main looper so the queued GL-thread callbacks run; its list is
        // dropped.
        lua();
    }

    @Test
    public void facebookSignInReachesLua() {
        Intent signedIn = new Intent().putExtra("access_token", "fb-token").putExtra("expires_in", 3600L);
        // Logging out first clears any current token left in static state by an earlier test.
        facebook_login.logout();
        facebook_login.login(41);
        answer(Activity.RESULT_OK, signedIn);
        assertTrue(facebook_login.isLoggedIn());
        facebook_login.revoke(42);
        assertFalse(facebook_login.isLoggedIn());
        answer(Activity.RESULT_OK, signedIn);

        facebook_login.login(43);
        lua();
        // No sign-in screen was started for login(43), yet Lua still got code 3 for it.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(facebook_login.isLoggedIn());
        facebook_login.login(44);
        answer(Activity.RESULT_CANCELED, null);
        facebook_login.revoke(45);
        answer(Activity.RESULT_FIRST_USER, null);
        // Each id appears once, in call order: 41 and 42 succeeded with the token, 43 started no
        // screen, 44 was cancelled, and 45 got an unexpected result code.
        assertEquals(List.of("41 {\"code\":\"0\",\"token\":\"fb-token\"}", "42 {\"code\":\"0\",\"token\":\"fb-token\"}",
                "43 {\"code\":\"3\"}", "44 {\"code\":\"1\"}", "45 {\"code\":\"2\"}"), lua());

        facebook_login.login(46);
        answer(Activity.RESULT_OK, signedIn);
        facebook_login.logout();
        assertFalse(facebook_login.isLoggedIn());
    }

    @Test
    public void googleSignInReachesLua() {
        google_login.do_gp_login(51);
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "player-1").putExtra("id_token", "google-token"));
        google_login.do_gp_login(52);
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(List.of("51 {\"code\":0,\"token\":\"google-token\"}", "52 {\"code\":1,\"token\":\"\"}"), lua());

        google_login.do_gp_logout();
        google_login.do_gp_revoke();
        lua();
        List<ShadowLog.LogItem> done = ShadowLog.getLogsForTag("TalviMex Google");
        assertEquals(2, done.size());
        for (ShadowLog.LogItem item : done) {
            assertTrue(item.msg, item.msg.endsWith("code false- true = true"));
        }
    }
}
