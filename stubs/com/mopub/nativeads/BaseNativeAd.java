// Stand-in for the MoPub SDK's BaseNativeAd (com.mopub.nativeads; not distributed): a native ad's content.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
