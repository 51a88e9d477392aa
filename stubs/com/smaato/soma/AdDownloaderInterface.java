// Stand-in for the Smaato SOMA SDK's AdDownloaderInterface (com.smaato.soma; not rebuilt): what loaded an ad.
package com.smaato.soma;

public interface AdDownloaderInterface {
}
