// Stand-in for the Smaato SOMA SDK's AdDimension (com.smaato.soma; not rebuilt): banner sizes.
package com.smaato.soma;

public enum AdDimension {
    DEFAULT, LEADERBOARD, MEDIUMRECTANGLE
}
