/*
 * Plays a rewarded video through the Tencent GDT ad SDK and stores its outcome for a caller to
 * read later. init saves the application context and starts the SDK. loadAd then builds a
 * RewardVideoAD with server-side verification options and extra load parameters, clears the old
 * result and requests the ad. The callbacks show the ad once it loads and write its first outcome
 * into the shared static playAdsResult, which getPlayAdsResult returns. All state is static, and
 * init must run before loadAd because getRewardVideoAD needs the saved context.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class TencentADNActivity {

    private static RewardVideoAD addGemAd;
    private static String addGemPosId = "";

    private static RewardVideoAD observeAd;
    private static String observePosId = "";

    private static boolean mIsLoadSuccess;
    private static RewardVideoAD mRewardVideoAD;
    private static Context context;
    /**
     * Null while an ad is pending. Once the ad finishes it holds "success" for a reward, or a
     * message for a close without reward or an error.
     */
    private static String playAdsResult;

    /**
     * Puts custom_key and two fixed entries into the dev-extra map sent with the load request.
     * Each call builds a new map and a new params object.
     */
    public static LoadAdParams getLoadAdParams(String custom_key){
        Map<String, String> extraData = new HashMap<>();
        extraData.put("custom_key", custom_key);
        extraData.put("staIn", "com.qq.e.demo");
        extraData.put("thrmei", "aaaa_bbbb_cccc_dddd");
        LoadAdParams loadAdParams = new LoadAdParams();
        loadAdParams.setDevExtra(extraData);
        return loadAdParams;
    }

    /**
     * A null result means the current load has no outcome yet, so callers can poll this until it
     * is non-null.
     */
    public static String getPlayAdsResult(){
        return playAdsResult;
    }

    /**
     * Each ad gets its own RewardVideoCallbacks instance, so the first-outcome flag starts fresh
     * for every load.
     */
    protected static RewardVideoAD getRewardVideoAD(String adId, String custom_data, String custom_key, String user_id) {
        RewardVideoAD rewardVideoAD = new RewardVideoAD(context, adId, new RewardVideoCallbacks());
        rewardVideoAD.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                Log.i("BridgeLogger", "onComplainSuccess");
            }
        });
        ServerSideVerificationOptions options =
                new ServerSideVerificationOptions.Builder()
                        .setCustomData(custom_data) // optional
                        .setUserId(user_id)         // optional
                        .build();
        rewardVideoAD.setServerSideVerificationOptions(options);
        rewardVideoAD.setLoadAdParams(getLoadAdParams(custom_key));
        return rewardVideoAD;
    }

    public static void init(AppActivity activity){
        // Keeping the application context avoids holding the activity in a static field.
        context = activity.getApplicationContext();
        // 初始化广告
        GDTAdSdk.initWithoutStart(context, "YOUR_GDT_APP_ID");
// 启动广告服务
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
            }

            @Override
            public void onStartFailed(Exception e) {
                Log.e("gdt onStartFailed:", e.toString());
            }
        });
    }

    /**
     * The result is cleared before the new ad is requested, so a caller cannot read the previous
     * ad's outcome as this one's. Showing the ad happens later, in onADLoad.
     */
    public static void loadAd(String adId, String custom_data, String custom_key, String user_id){
        playAdsResult = null;
        mRewardVideoAD = getRewardVideoAD(adId, custom_data, custom_key, user_id);
        mIsLoadSuccess = false;
        mRewardVideoAD.loadAD();
    }

    private static class RewardVideoCallbacks implements RewardVideoADListener {
        // Only the first outcome (reward, close or error) is reported
        private boolean resultReported = false;

        @Override
        public void onADLoad() {
            String message = null;
            // Type 0 also logs the video duration and type 1 leaves it out. Any other type logs
            // nothing.
            if (mRewardVideoAD.getRewardAdType() == 0) {
                message = "eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: " + mRewardVideoAD.getECPM() + " ,video duration = " + mRewardVideoAD.getVideoDuration();
            } else if (mRewardVideoAD.getRewardAdType() == 1) {
                message = "eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: " + mRewardVideoAD.getECPM();
            }
            if (message != null) {
                Log.d("BridgeLogger",  message + ", testExtraInfo:" + mRewardVideoAD.getExtraInfo().get("mp")
                     + ", request_id:" + mRewardVideoAD.getExtraInfo().get("request_id"));
            }
            mIsLoadSuccess = true;
            // If the ad is no longer valid it is not shown, and the result stays null.
            if (mRewardVideoAD != null && mRewardVideoAD.isValid()) {
                mRewardVideoAD.showAD();
            }
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onADShow() {
        }

        @Override
        public void onADExpose() {
        }

        @Override
        public void onReward(Map info) {
            if (!resultReported) {
                resultReported = true;
                playAdsResult = "success";
            }
        }

        @Override
        public void onADClick() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onADClose() {
            // Sets the result only if no reward came first. A close after a reward leaves
            // "success" in place.
            if (!resultReported) {
                resultReported = true;
                playAdsResult = "播放未完成，未获得奖励";
            }
        }

        @Override
        public void onError(AdError adError) {
            if (!resultReported) {
                resultReported = true;
                // The result joins the SDK's error message and its error code into one string.
                playAdsResult = "播放失败：" + adError.getErrorMsg() + "错误码：" + adError.getErrorCode();
            }
        }
    }
}
