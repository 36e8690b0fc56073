// Stand-in for the TapTap login SDK, which can't be had here. With no TapTap account service,
// the local player signs in: each login makes a new token with random kid and mac_key, and the
// profile of the one local player. The outcome is posted to the main thread, as the SDK does.
// cancelNextLogin and failNextLogin let a test make the next login end otherwise.
package com.taptap.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class TapLoginHelper {

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    private static final String LOCAL_OPENID = UUID.randomUUID().toString();

    private static TapLoginResultCallback callback;
    private static AccessToken currentAccessToken;
    private static Profile currentProfile;
    private static boolean cancelNext;
    private static String nextErrorMessage;

    public static void registerLoginCallback(TapLoginResultCallback loginCallback) {
        callback = loginCallback;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        final TapLoginResultCallback target = callback;
        final boolean cancel = cancelNext;
        final String errorMessage = nextErrorMessage;
        cancelNext = false;
        nextErrorMessage = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancel) {
                    target.onLoginCancel();
                } else if (errorMessage != null) {
                    target.onLoginError(new AccountGlobalError(errorMessage));
                } else {
                    currentAccessToken = new AccessToken(UUID.randomUUID().toString(),
                            UUID.randomUUID().toString());
                    currentProfile = new Profile(LOCAL_OPENID,
                            "content://taptap/avatar/" + LOCAL_OPENID + ".png");
                    target.onLoginSuccess(currentAccessToken);
                }
            }
        });
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void cancelNextLogin() {
        cancelNext = true;
    }

    public static void failNextLogin(String message) {
        nextErrorMessage = message;
    }
}
