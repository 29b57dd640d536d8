// Stand-in for Google Mobile Ads (an ad service, not served): the type this app names.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
