/*
 * Stand-in for the ad service's reward video, which is not rebuilt here. A load succeeds while a
 * run or a test has set a video in stock; showAd plays it at once. Calls are logged under the tag
 * RewardVideoAd.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    private static final String TAG = "RewardVideoAd";
    private static boolean sInStock;
    private final IRewardVideoAdListener mListener;
    private boolean mReady;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.mListener = listener;
        Log.i(TAG, "created " + posId);
    }

    public static void setStock(boolean inStock) {
        sInStock = inStock;
    }

    public void loadAd(RewardVideoAdParams params) {
        Log.i(TAG, "loadAd, in stock: " + sInStock);
        mReady = sInStock;
        if (sInStock) {
            mListener.onAdSuccess();
        } else {
            mListener.onAdFailed(NativeAdvanceAd.CODE_NO_AD, "no video in stock");
        }
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd() {
        Log.i(TAG, "showAd");
        mReady = false;
        mListener.onVideoPlayStart();
        mListener.onVideoPlayComplete();
        mListener.onReward();
        mListener.onVideoPlayClose(0L);
    }

    public void destroyAd() {
        Log.i(TAG, "destroyAd");
        mReady = false;
    }
}
