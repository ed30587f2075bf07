// Stand-in for the Kuaishou content SDK's video item (not served): the stand-in page has none.
package com.kwad.sdk.export.model;

public class ContentItem {
}
