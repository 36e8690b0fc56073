/*
 * Tests TencentADNActivity.loadAd after the agreed launch, which started the ad SDK; load, show,
 * reward and close arrive on the main looper, and getPlayAdsResult gives the outcome once they
 * have run.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TencentADNActivityTest {

    @Before
    public void launch() {
        AppActivityTest.launchAndAgree();
    }

    @Test
    public void loadedAdIsShownAndRewarded() {
        TencentADNActivity.loadAd("8020259898964453", "gems=10", "add_gem", "player-1");
        // Null means no outcome yet.
        assertNull(TencentADNActivity.getPlayAdsResult());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", TencentADNActivity.getPlayAdsResult());
    }

    @Test
    public void failedLoadAndEarlyCloseReportTheirMessages() {
        TencentADNActivity.loadAd("", "gems=10", "add_gem", "player-1");
        shadowOf(Looper.getMainLooper()).idle();
        // A load error yields a fixed prefix, the error message, a fixed label and the code, here
        // "position id is empty" and 4001.
        assertEquals("播放失败：position id is empty错误码：4001", TencentADNActivity.getPlayAdsResult());

        RewardVideoAD.closeNextBeforeReward();
        TencentADNActivity.loadAd("8020259898964453", "gems=10", "add_gem", "player-1");
        shadowOf(Looper.getMainLooper()).idle();
        // Closing before the reward gives this message instead of "success".
        assertEquals("播放未完成，未获得奖励", TencentADNActivity.getPlayAdsResult());
    }
}
