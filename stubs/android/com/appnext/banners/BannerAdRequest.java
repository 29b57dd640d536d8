// Stand-in for the Appnext ad SDK (an ad service, not served): a banner request carries nothing here.
package com.appnext.banners;

public class BannerAdRequest {
}
