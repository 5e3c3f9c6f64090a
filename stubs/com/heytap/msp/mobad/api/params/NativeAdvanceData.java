/*
 * The ad service stand-in's native ad (the service is not rebuilt here): it gives what it was made
 * with. bindToView makes the given views click areas that report onClick to the interact
 * listener, and reports onShow. Calls are logged under the tag NativeAdvanceData.
 */
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdvanceData implements INativeAdvanceData {
    private static final String TAG = "NativeAdvanceData";
    private final boolean mValid;
    private final String mTitle;
    private final String mDesc;
    private final String mClickBnText;
    private final String mImgUrl;
    private final String mLogoUrl;
    private INativeAdvanceInteractListener mListener;

    public NativeAdvanceData(boolean valid, String title, String desc, String clickBnText,
                             String imgUrl, String logoUrl) {
        this.mValid = valid;
        this.mTitle = title;
        this.mDesc = desc;
        this.mClickBnText = clickBnText;
        this.mImgUrl = imgUrl;
        this.mLogoUrl = logoUrl;
    }

    @Override
    public boolean isAdValid() {
        return mValid;
    }

    @Override
    public List<INativeAdFile> getImgFiles() {
        List<INativeAdFile> files = new ArrayList<>();
        if (mImgUrl != null) {
            files.add(() -> mImgUrl);
        }
        return files;
    }

    @Override
    public INativeAdFile getLogoFile() {
        return mLogoUrl == null ? null : () -> mLogoUrl;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getDesc() {
        return mDesc;
    }

    @Override
    public String getClickBnText() {
        return mClickBnText;
    }

    @Override
    public void setInteractListener(INativeAdvanceInteractListener listener) {
        this.mListener = listener;
    }

    @Override
    public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
        Log.i(TAG, "bindToView " + clickViews.size() + " click areas");
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                Log.i(TAG, "click");
                mListener.onClick();
            });
        }
        mListener.onShow();
    }
}
