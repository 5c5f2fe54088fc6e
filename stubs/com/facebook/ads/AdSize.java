// Stand-in for the ad service's SDK (not rebuilt; serves no ad): the banner sizes.
package com.facebook.ads;

public enum AdSize {
    /**
     * This is the only size here, while the SDK also offers taller banner sizes.
     */
    BANNER_HEIGHT_50
}
