/*
 * Tests AppActivity's first-launch consent flow: before agreement no SDK is started and the
 * service ignores calls, the dialog's links open their pages, agreeing stores consent and starts
 * both SDKs, and declining finishes the activity without storing anything. launchAndAgree gives
 * the other test classes the agreed state they start from.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** Launches AppActivity and agrees to the privacy dialog, as a player does on first launch. */
    static void launchAndAgree() {
        // setup takes the activity through create, start and resume, so the dialog is showing when
        // it returns.
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the ad SDK's posted start result and anything else queued by agreeing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchAsksConsentThenInitialisesAndLaterLaunchSkipsTheDialog() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Until agreement the service is not initialised, so the startup, enterGame and
        // checkPayLimit calls below change nothing: callback code stays -1, not in game, pay
        // status -1.
        assertFalse(AntiAddictionService.isInitialized());
        assertFalse(GDTAdSdk.isStarted());
        AntiAddictionService.startup("player-1");
        AntiAddictionService.enterGame();
        AntiAddictionService.checkPayLimit(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, AntiAddictionService.getLastCallbackCode());
        assertFalse(AntiAddictionUIKit.isInGame());
        assertEquals(-1, AntiAddictionService.getPayLimitStatus());
        // The login wrapper's instance is set even while consent is pending.
        assertEquals(activity, TaptapLoginActivity.instance);

        TextView message = dialog.findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        // The message holds three clickable spans, for the user agreement, privacy policy and
        // third-party SDK pages in that order; each click must start an ACTION_VIEW intent for its
        // page.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] urls = {
                "https://www.app.example/surveys/user_agreement.html",
                "https://www.app.example/surveys/privacy.html",
                "https://www.app.example/surveys/third_party_sdk.html"};
        assertEquals(urls.length, links.length);
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(message);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
        }

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(PrivacyDialog.hasAgreed(activity));
        assertTrue(AntiAddictionService.isInitialized());
        assertTrue(GDTAdSdk.isStarted());

        // reset forgets the first dialog, so null here proves the second launch found the stored
        // consent and showed no dialog.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(AppActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void declineStoresNothingAndFinishes() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(PrivacyDialog.hasAgreed(activity));

        // The same check the other way: with nothing stored, the next launch asks again.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(AppActivity.class).setup();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
