package api.data;

/**
 * An ad as the ad service describes it.
 */
public interface Ad {
    String getUserAgent();

    int getOfferInitiationTimeout();

    String getCatalogFrameUrl();

    /**
     * Which orientation the ad may show in; ANY leaves both open.
     */
    Orientation getAllowedOrientation();

    int getWebviewTimeout();

    String getRewardToken();

    boolean getShowCloseButton();

    @org.jetbrains.annotations.NotNull
    String getId();

    @org.jetbrains.annotations.Nullable
    String getType();

    CancellationDialog getCancellationDialog();
}
