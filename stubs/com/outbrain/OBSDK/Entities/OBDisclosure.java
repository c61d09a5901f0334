// Stand-in for the Outbrain SDK (not served by any registry here): only the members this project calls.
package com.outbrain.OBSDK.Entities;

public class OBDisclosure {
    private final String iconUrl;
    private final String clickUrl;

    public OBDisclosure(String iconUrl, String clickUrl) {
        this.iconUrl = iconUrl;
        this.clickUrl = clickUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
