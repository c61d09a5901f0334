// Stand-in for the Outbrain SDK (not served by any registry here): only the members this project calls.
package com.outbrain.OBSDK.Entities;

public class OBThumbnail {
    private final String url;

    public OBThumbnail(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Always false here.
     */
    public boolean isGif() {
        return false;
    }
}
