// Stand-in for the ad network SDK (not available here).
package com.heytap.msp.mobad.api.listener;

import java.util.List;

public interface INativeAdvanceLoadListener {
    void onAdSuccess(List adList);

    void onAdFailed(int code, String msg);
}
