/*
 * Stand-in for the ad service's native ad loader, which is not rebuilt here. It serves the ads
 * that a run or a test stocks with setStock; with none, a load fails. Like a load over the network,
 * the answer comes later, on the main thread. Calls are logged under the tag NativeAdvanceAd.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.Arrays;
import java.util.List;

public class NativeAdvanceAd {
    private static final String TAG = "NativeAdvanceAd";
    public static final int CODE_NO_AD = 1001;
    private static List<INativeAdvanceData> sStock = Arrays.asList();
    private final INativeAdvanceLoadListener mListener;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.mListener = listener;
        Log.i(TAG, "created " + posId);
    }

    public static void setStock(INativeAdvanceData... ads) {
        sStock = Arrays.asList(ads);
    }

    public void loadAd() {
        List<INativeAdvanceData> ads = sStock;
        Log.i(TAG, "loadAd, " + ads.size() + " in stock");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ads.isEmpty()) {
                mListener.onAdFailed(CODE_NO_AD, "no ad in stock");
            } else {
                mListener.onAdSuccess(ads);
            }
        });
    }
}
