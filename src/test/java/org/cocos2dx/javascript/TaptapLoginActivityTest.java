/*
 * Tests the TapTap login wrapper after the agreed launch: taptapLogin starts a login whose result
 * is posted to the main looper, and the wrapper's static status, icon and login-info getters
 * reflect it only after idling.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taptap.sdk.AccessToken;
import com.taptap.sdk.TapLoginHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaptapLoginActivityTest {

    @Before
    public void launch() {
        AppActivityTest.launchAndAgree();
    }

    @Test
    public void loginSucceedsWithIconAndLoginInfo() throws Exception {
        // Login info is empty text, not null, before any login.
        assertEquals("", TaptapLoginActivity.getLoginInfo());

        TaptapLoginActivity.taptapLogin();
        // "pending" holds until the posted result runs.
        assertEquals("pending", TaptapLoginActivity.getLoginStatus());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("success", TaptapLoginActivity.getLoginStatus());
        assertEquals(TapLoginHelper.getCurrentProfile().getAvatar(), TaptapLoginActivity.getTaptapIcon());
        AccessToken token = TapLoginHelper.getCurrentAccessToken();
        // Login info is a JSON object with kid, macKey (taken from the token's mac_key) and openid
        // from the current profile.
        JSONObject info = new JSONObject(TaptapLoginActivity.getLoginInfo());
        assertEquals(token.kid, info.getString("kid"));
        assertEquals(token.mac_key, info.getString("macKey"));
        assertEquals(TapLoginHelper.getCurrentProfile().getOpenid(), info.getString("openid"));
    }

    @Test
    public void cancelledAndFailedLoginsReportTheirStatus() {
        TapLoginHelper.cancelNextLogin();
        TaptapLoginActivity.taptapLogin();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel and error each set their own status, and a failed login leaves login info empty.
        assertEquals("cancel", TaptapLoginActivity.getLoginStatus());

        TapLoginHelper.failNextLogin("network unreachable");
        TaptapLoginActivity.taptapLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error", TaptapLoginActivity.getLoginStatus());
        assertEquals("", TaptapLoginActivity.getLoginInfo());
    }
}
