// Stand-in for the device-id SDK (not available here): one id made per process.
package com.heytap.openid.sdk;

import android.content.Context;

import java.util.UUID;

public class HeytapIDSDK {
    private static final String OUID = UUID.randomUUID().toString().replace("-", "");

    public static void init(Context context) {
    }

    public static String getOUID(Context context) {
        return OUID;
    }
}
