/* Stand-in for Google Mobile Ads' AdListener, which is not served: it hears when an ad closes. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
