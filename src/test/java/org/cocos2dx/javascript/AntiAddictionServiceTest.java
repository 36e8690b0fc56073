/*
 * Checks AntiAddictionService against the AntiAddictionUIKit on the test classpath, which posts
 * its results to the main looper. Each test first launches and agrees so the service is
 * initialised, then drives the service or makes the kit report codes and refusals, idling the
 * looper before reading the service's getters.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionServiceTest {

    /**
     * Runs every runnable queued on the paused main looper; until then the kit's results have not
     * reached the service.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startupVerifiesThePlayerUnderItsIdentifier() throws Exception {
        AppActivityTest.launchAndAgree();
        AntiAddictionService.startup("player-1");
        idle();
        assertEquals("verified", AntiAddictionService.getStatus());
        assertEquals("{\"userIdentifier\":\"player-1\"}", AntiAddictionService.getLastCallbackExtrasJson());
        assertTrue(AntiAddictionUIKit.isInGame());

        // A 200-character identifier is not passed on as is: the service sends the MD5 of its
        // bytes as 32 lowercase hex digits, with leading zeros kept.
        String longId = "a".repeat(200);
        byte[] digest = MessageDigest.getInstance("MD5").digest(longId.getBytes());
        AntiAddictionService.startup(longId);
        idle();
        assertEquals("{\"userIdentifier\":\"" + String.format("%032x", new BigInteger(1, digest)) + "\"}",
                AntiAddictionService.getLastCallbackExtrasJson());

        // 160 characters still goes through unchanged, so the hashing cut-off lies above that
        // length.
        String maxId = "b".repeat(160);
        AntiAddictionService.startup(maxId);
        idle();
        assertEquals("{\"userIdentifier\":\"" + maxId + "\"}", AntiAddictionService.getLastCallbackExtrasJson());
    }

    @Test
    public void callbackCodesMapToStatusAndEnterOrLeaveTheGame() throws Exception {
        AppActivityTest.launchAndAgree();
        AntiAddictionService.startup("player-2");
        idle();
        // Each row sets the in-game flag, lets the kit report the code, then checks status and
        // flag: 500 enters the game, 1030, 1050, 9002, 1000 and 1001 leave it, and 1100, 1200 and
        // an unknown code (status "none") leave it as it was.
        Object[][] cases = {
                // code, status, in game before, in game after
                {500, "verified", false, true},
                {1030, "curfew", true, false},
                {1050, "timeLimit", true, false},
                {9002, "realNameStop", true, false},
                {1000, "exited", true, false},
                {1001, "switchAccount", true, false},
                {1100, "ageLimit", true, true},
                {1200, "networkError", false, false},
                {1234, "none", true, true},
        };
        for (Object[] c : cases) {
            if ((Boolean) c[2]) {
                AntiAddictionService.enterGame();
            } else {
                AntiAddictionService.leaveGame();
            }
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("code", c[0]);
            AntiAddictionUIKit.report((Integer) c[0], extras);
            idle();
            assertEquals(c[0], AntiAddictionService.getLastCallbackCode());
            assertEquals(c[1], AntiAddictionService.getStatus());
            assertEquals(c[3], AntiAddictionUIKit.isInGame());
            // Extras values come back as JSON strings: code 500 gives {"code":"500"}.
            assertEquals("{\"code\":\"" + c[0] + "\"}", AntiAddictionService.getLastCallbackExtrasJson());
        }

        // Quotes, a backslash, a newline and non-ASCII text must survive the JSON escaping
        // unchanged.
        String description = "今日已玩 \"90\" 分钟，\\ 请休息\n明天再来";
        HashMap<String, Object> described = new HashMap<>();
        described.put("description", description);
        AntiAddictionUIKit.report(1050, described);
        idle();
        assertEquals(description,
                new JSONObject(AntiAddictionService.getLastCallbackExtrasJson()).getString("description"));

        // Null extras give an empty JSON object.
        AntiAddictionUIKit.report(1050, null);
        idle();
        assertEquals("{}", AntiAddictionService.getLastCallbackExtrasJson());
    }

    @Test
    public void payChecksAllowRefuseAndFailAndLogoutResetsTheState() {
        AppActivityTest.launchAndAgree();
        AntiAddictionService.startup("player-3");
        idle();

        // Pay status 1 means allowed, 0 refused or failed, -1 pending.
        AntiAddictionService.checkPayLimit(600);
        idle();
        assertEquals(1, AntiAddictionService.getPayLimitStatus());

        AntiAddictionUIKit.refuseNextPay("超出限额", "未成年人单次充值不得超过 50 元");
        AntiAddictionService.checkPayLimit(6000);
        // Still -1 here, because the kit's answer arrives only once the looper idles.
        assertEquals(-1, AntiAddictionService.getPayLimitStatus());
        idle();
        assertEquals(0, AntiAddictionService.getPayLimitStatus());
        assertEquals("超出限额", AntiAddictionService.getPayLimitTitle());
        assertEquals("未成年人单次充值不得超过 50 元", AntiAddictionService.getPayLimitDescription());

        // Logout resets the callback code and extras at once, without the looper.
        AntiAddictionService.logout();
        assertEquals(-1, AntiAddictionService.getLastCallbackCode());
        assertEquals("{}", AntiAddictionService.getLastCallbackExtrasJson());

        // With no started player after logout the kit fails the check; the status is 0 and the
        // earlier title and description are still returned.
        AntiAddictionService.checkPayLimit(600);
        idle();
        assertEquals(0, AntiAddictionService.getPayLimitStatus());
        assertEquals("超出限额", AntiAddictionService.getPayLimitTitle());
        assertEquals("未成年人单次充值不得超过 50 元", AntiAddictionService.getPayLimitDescription());
    }
}
