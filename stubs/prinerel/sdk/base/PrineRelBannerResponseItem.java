// Stand-in for the ad mediation SDK's waterfall item (its core is not in the tree): the network and its ad space
// for one zone, as a network adapter reads it.
package prinerel.sdk.base;

public class PrineRelBannerResponseItem {
    public String Network;
    public String AdSpaceId;
    /** Banner height in dp; 0 for the network's default size. */
    public int ZoneSize;
}
