// Stand-in for the Outbrain SDK (not served by any registry here): only the members this project calls.
package com.outbrain.OBSDK.Entities;

import java.util.ArrayList;

// Not Iterable: callers read getAll() as the property "all".
public class OBRecommendationsResponse {
    private final ArrayList<OBRecommendation> all;

    public OBRecommendationsResponse(ArrayList<OBRecommendation> all) {
        this.all = all;
    }

    public ArrayList<OBRecommendation> getAll() {
        return all;
    }

    public OBRecommendation get(int index) {
        return all.get(index);
    }
}
