// Stand-in for the ad network SDK (not available here): an ad's image, icon or logo file.
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
