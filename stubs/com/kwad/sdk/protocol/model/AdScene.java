// Stand-in for the Kuaishou content SDK's placement id (not served).
package com.kwad.sdk.protocol.model;

public class AdScene {

    public AdScene(long posId) {
    }
}
