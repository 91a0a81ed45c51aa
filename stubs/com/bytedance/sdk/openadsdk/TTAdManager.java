// Stand-in for the ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager): creates loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private static final String SDK_VERSION = "0.0.0-stand-in";

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }
}
