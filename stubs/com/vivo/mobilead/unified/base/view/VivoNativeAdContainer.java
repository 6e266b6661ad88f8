/*
 * Stand-in for the container view of vivo's ad SDK, which no registry serves. It is a plain view
 * group so that NativeAdView can build and return it; it shows no ad and reports nothing.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.RelativeLayout;

public class VivoNativeAdContainer extends RelativeLayout {

    public VivoNativeAdContainer(Context context) {
        super(context);
    }
}
