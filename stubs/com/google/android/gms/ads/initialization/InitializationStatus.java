// Stand-in for the ads SDK (not served here): the state handed over once the SDK has started.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
