// Stand-in for the Appnext ad SDK (an ad service, not served): the callback this app sets.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
