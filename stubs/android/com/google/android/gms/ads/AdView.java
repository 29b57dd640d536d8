// Stand-in for Google Mobile Ads (an ad service, not served): the type this app names, nothing more.
package com.google.android.gms.ads;

public class AdView {
}
