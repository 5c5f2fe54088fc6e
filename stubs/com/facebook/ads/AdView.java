// Stand-in for the ad service's SDK (not rebuilt; serves no ad): the banner is an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * This does nothing here, while the SDK requests and shows a banner.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
