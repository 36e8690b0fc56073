/*
 * On create, registers itself as TaptapLoginActivity.instance, then starts the ad and
 * anti-addiction wrappers: at once when consent is already stored, otherwise only from
 * PrivacyDialog's agree callback.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's activity. The cocos2d-x engine that hosts the scripts is not part of this project;
 * this activity starts the SDK wrappers the scripts call, once the player has agreed to the
 * privacy policy.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before the consent check, so the login wrapper has this activity even while
        // the dialog is still open.
        TaptapLoginActivity.instance = this;
        if (PrivacyDialog.hasAgreed(this)) {
            initSdks();
        } else {
            // Declining never runs this callback, so neither SDK is started.
            PrivacyDialog.show(this, new Runnable() {
                @Override
                public void run() {
                    initSdks();
                }
            });
        }
    }

    private void initSdks() {
        TencentADNActivity.init(this);
        AntiAddictionService.init(this);
    }
}
