package com.obvadex.b.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obvadex.b.main.info.ObvaDexAD;

/** Stand-in for the ad SDK's ad requester: ads are not rebuilt, so every request has no ad. */
public class ObvaDexAdNative {
    public static final int NO_AD = -1;

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClose();

        void onSkippedVideo();

        void onVideoComplete();

        void onAdVideoBarClick();

        void onRewardVerify(boolean rewardVerify);

        void onError(int code, String message);
    }

    /** Answers onError(NO_AD, ...) on the main thread. */
    public void onCreateRewardAd(Activity activity, final ObvaDexAD ad, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onError(NO_AD, "no ad for position " + ad.getPositionid()));
    }
}
