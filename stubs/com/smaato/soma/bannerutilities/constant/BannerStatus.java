// Stand-in for the Smaato SOMA SDK's BannerStatus (com.smaato.soma.bannerutilities.constant; not rebuilt).
package com.smaato.soma.bannerutilities.constant;

public enum BannerStatus {
    SUCCESS, ERROR
}
