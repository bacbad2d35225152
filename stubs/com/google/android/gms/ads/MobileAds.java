// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the member that the
// app calls. It initializes nothing; no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
