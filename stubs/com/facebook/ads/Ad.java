// Stand-in for the ad service's SDK (not rebuilt; serves no ad): an ad handed to the listener callbacks.
package com.facebook.ads;

public interface Ad {
}
