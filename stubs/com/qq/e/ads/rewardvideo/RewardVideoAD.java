// Stand-in for Tencent's ad SDK rewarded video, which can't be had here. loadAD fails with an
// AdError for an empty position id or before GDTAdSdk started; otherwise it loads a type 0 ad
// that stays valid until shown. showAD plays it through: show, expose, reward, complete, close.
// Every outcome is posted to the main thread, as the SDK does. closeNextBeforeReward lets a test
// make the next shown ad close before its reward.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {

    private static final int VIDEO_DURATION_MS = 15000;
    private static boolean closeNextBeforeReward;

    private final String posId;
    private final RewardVideoADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private ServerSideVerificationOptions options;
    private boolean valid;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener negativeFeedbackListener) {
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions verificationOptions) {
        options = verificationOptions;
    }

    public void setLoadAdParams(LoadAdParams loadAdParams) {
    }

    public void loadAD() {
        final boolean started = GDTAdSdk.isStarted();
        post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onError(new AdError(4001, "position id is empty"));
                } else if (!started) {
                    listener.onError(new AdError(2001, "SDK not started"));
                } else {
                    extraInfo.put("mp", posId);
                    extraInfo.put("request_id", UUID.randomUUID().toString());
                    valid = true;
                    listener.onADLoad();
                }
            }
        });
    }

    public int getRewardAdType() {
        return 0;
    }

    public String getECPMLevel() {
        return "";
    }

    public int getECPM() {
        return -1;
    }

    public int getVideoDuration() {
        return VIDEO_DURATION_MS;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public boolean isValid() {
        return valid;
    }

    public void showAD() {
        valid = false;
        final boolean closeEarly = closeNextBeforeReward;
        closeNextBeforeReward = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                if (!closeEarly) {
                    Map<String, Object> info = new HashMap<>();
                    info.put("userId", options != null ? options.userId : null);
                    info.put("customData", options != null ? options.customData : null);
                    listener.onReward(info);
                    listener.onVideoComplete();
                }
                listener.onADClose();
            }
        });
    }

    public static void closeNextBeforeReward() {
        closeNextBeforeReward = true;
    }
}
