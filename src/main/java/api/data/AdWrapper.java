/*
 * Adapts an existing Ad by holding it and forwarding each overridden getter to it, so callers see
 * the same user agent, timeouts, URLs, tokens, orientation, id, type and dialog as the wrapped ad.
 * Alongside it the wrapper carries two flags plus a header UI model and a footer, which no getter
 * here reads; they are set once in the constructor and exposed only as public final fields.
 */
package api.data;

import app.footer.Footer;
import seltanex.header.HeaderUIModel;

public final class AdWrapper implements Ad {
    /**
     * Every Ad method below returns this object's value unchanged, so the wrapper never holds its
     * own copy of ad data.
     */
    public final Ad ad;
    public final boolean enabled;
    public final boolean visible;
    @org.jetbrains.annotations.NotNull
    public final HeaderUIModel seltaNexHeader;
    @org.jetbrains.annotations.NotNull
    public final Footer footer;
    
    public AdWrapper(@org.jetbrains.annotations.NotNull
    Ad ad, boolean enabled, boolean visible, @org.jetbrains.annotations.NotNull
    HeaderUIModel seltaNexHeader, @org.jetbrains.annotations.NotNull
    Footer footer) {
        super();
        this.ad = ad;
        this.enabled = enabled;
        this.visible = visible;
        this.seltaNexHeader = seltaNexHeader;
        this.footer = footer;
    }
    
    @java.lang.Override
    public java.lang.String getUserAgent() {
        return ad.getUserAgent();
    }
    
    @java.lang.Override
    public int getOfferInitiationTimeout() {
        return ad.getOfferInitiationTimeout();
    }
    
    @java.lang.Override
    public java.lang.String getCatalogFrameUrl() {
        return ad.getCatalogFrameUrl();
    }
    
    @java.lang.Override
    public Orientation getAllowedOrientation() {
        return ad.getAllowedOrientation();
    }
    
    @java.lang.Override
    public int getWebviewTimeout() {
        return ad.getWebviewTimeout();
    }
    
    @java.lang.Override
    public java.lang.String getRewardToken() {
        return ad.getRewardToken();
    }
    
    @java.lang.Override
    public boolean getShowCloseButton() {
        return ad.getShowCloseButton();
    }
    
    @java.lang.Override
    @org.jetbrains.annotations.NotNull
    public java.lang.String getId() {
        return ad.getId();
    }
    
    @java.lang.Override
    @org.jetbrains.annotations.Nullable
    public java.lang.String getType() {
        // Nullable passes through: a null type from the wrapped ad reaches the caller as null.
        return ad.getType();
    }
    
    @java.lang.Override
    public CancellationDialog getCancellationDialog() {
        return ad.getCancellationDialog();
    }
}
