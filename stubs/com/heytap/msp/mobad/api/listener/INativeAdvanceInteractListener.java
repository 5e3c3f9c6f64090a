/*
 * Stand-in for the ad service's native interaction listener, which is not rebuilt here.
 */
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceInteractListener {
    void onClick();

    void onShow();

    void onError(int code, String msg);
}
