// Stand-in for TapTap's anti-addiction SDK, which can't be had here. With no real-name server,
// startupWithTapTap reports code 500 with the identifier it was given, and that player stays
// started until logout. A pay check allows any amount for a started player and fails without
// one. Results are posted to the main thread, as the SDK does. report and refuseNextPay let a
// test make the service answer otherwise; isInGame tells whether the player is in game.
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddiction.entities.response.CheckPayResult;

import java.util.HashMap;
import java.util.Map;

public class AntiAddictionUIKit {

    private static final int CODE_LOGIN_SUCCESS = 500;

    private static AntiAddictionUICallback callback;
    private static String startedUser;
    private static boolean inGame;
    private static CheckPayResult nextPayRefusal;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void init(Activity activity, Config sdkConfig) {
    }

    public static void setAntiAddictionCallback(AntiAddictionUICallback uiCallback) {
        callback = uiCallback;
    }

    public static void startupWithTapTap(Activity activity, String userIdentifier) {
        startedUser = userIdentifier;
        Map<String, Object> extras = new HashMap<>();
        extras.put("userIdentifier", userIdentifier);
        report(CODE_LOGIN_SUCCESS, extras);
    }

    public static void checkPayLimit(Activity activity, final long amount, final Callback result) {
        final boolean started = startedUser != null;
        final CheckPayResult refusal = nextPayRefusal;
        nextPayRefusal = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    result.onError(new IllegalStateException("No player started"));
                } else if (refusal != null) {
                    result.onSuccess(refusal);
                } else {
                    CheckPayResult allowed = new CheckPayResult();
                    allowed.status = true;
                    result.onSuccess(allowed);
                }
            }
        });
    }

    public static void enterGame() {
        inGame = true;
    }

    public static void leaveGame() {
        inGame = false;
    }

    public static void logout() {
        startedUser = null;
        inGame = false;
    }

    public static void report(final int code, final Map extras) {
        final AntiAddictionUICallback target = callback;
        post(new Runnable() {
            @Override
            public void run() {
                target.onCallback(code, extras);
            }
        });
    }

    public static void refuseNextPay(String title, String description) {
        nextPayRefusal = new CheckPayResult();
        nextPayRefusal.title = title;
        nextPayRefusal.description = description;
    }

    public static boolean isInGame() {
        return inGame;
    }
}
