/*
 * Stand-in for the ad service's ad file (an image), which is not rebuilt here.
 */
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
