// Stand-in for the ads SDK (not served here): the media of a native ad; the stand-in ad has none.
package com.google.android.gms.ads;

public interface MediaContent {
}
