// Stand-in for the Kuaishou content SDK's loader (not served): makes content pages that have no content.
package com.kwad.sdk.export.i;

import com.kwad.sdk.protocol.model.AdScene;

public class KsLoadManager {

    public KsContentPage loadContentPage(AdScene scene) {
        return new KsContentPage();
    }
}
