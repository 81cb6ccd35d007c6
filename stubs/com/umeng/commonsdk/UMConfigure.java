package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK's configuration entry. The real SDK reports to Umeng's
 * servers, which this build does not reach; this one only notes each call in the log under the tag
 * "UMConfigure".
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit channel=" + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init channel=" + channel);
    }

    public static void setProcessEvent(boolean enable) {
        Log.i(TAG, "setProcessEvent " + enable);
    }
}
