/*
 * Keeps TapTap login state in static fields that callers poll as strings. taptapLogin sets the
 * status to pending, registers a result callback and starts login from the Activity in instance;
 * the callback moves the status to cancel, error or success, and on success stores the avatar and
 * openid of the current profile. getLoginInfo builds a JSON string from the current access token
 * and the stored openid, and only while the status is success.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

public class TaptapLoginActivity {
    /**
     * Assigned outside this class; taptapLogin passes it to startTapLogin.
     */
    public static Activity instance;

    /**
     * One of none, pending, cancel, error or success.
     */
    private static String loginStatus = "none";
    private static String taptapIcon = "";
    private static String taptapOpenid = "";
    private static String loginErrorMessage = "";

    public static String getLoginStatus() {
        return loginStatus;
    }

    public static String getLoginInfo(){
        // Returns an empty string unless the last login succeeded and a current token exists.
        if(!loginStatus.equals("success")){
            return "";
        }
        AccessToken accessToken = TapLoginHelper.getCurrentAccessToken();
        if(accessToken == null){
            return "";
        }

        // mac_key is emitted as macKey; for kid k1, mac_key m1 and openid o1 the result is
        // {"kid":"k1","macKey":"m1","openid":"o1"}.
        return "{\"kid\":\"" + accessToken.kid + "\",\"macKey\":\"" + accessToken.mac_key + "\",\"openid\":\"" + taptapOpenid + "\"}";
    }

    public static String getTaptapIcon(){
        return taptapIcon;
    }

    public static void taptapLogin(){
        Log.d("TapLogin", "taptapLogin triggered");
        // Resetting before the callback is registered lets pollers see pending for this attempt
        // rather than the previous outcome.
        loginStatus = "pending";
        loginErrorMessage = "";

        // A fresh callback is registered on every call, before startTapLogin, so the result has a
        // receiver.
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginCancel() {
                Log.d("Tap Login", "TapTap authorization cancelled");
                loginStatus = "cancel";
            }

            @Override
            public void onLoginError(AccountGlobalError accountGlobalError) {
                Log.d("Tap Login", "TapTap authorization failed. cause: " + accountGlobalError.getMessage());
                loginStatus = "error";
                loginErrorMessage = accountGlobalError.getMessage();
            }

            @Override
            public void onLoginSuccess(AccessToken token) {
                Log.d("Tap Login", "TapTap authorization succeed");
                Profile profile = TapLoginHelper.getCurrentProfile();
                taptapIcon = profile.getAvatar();
                taptapOpenid = profile.getOpenid();
                // Set after the avatar and openid are stored, so a poller that sees success finds
                // them filled in.
                loginStatus = "success";
            }
        });

        TapLoginHelper.startTapLogin(instance, "public_profile");
    }
}
