package seltanex.header;

/**
 * The header's look: close button and background colours and its minimum height.
 */
public final class HeaderUIModel {
    public final String closeButtonColor;
    public final String backgroundColor;
    public final int minHeight;

    public HeaderUIModel(String closeButtonColor, String backgroundColor, int minHeight) {
        this.closeButtonColor = closeButtonColor;
        this.backgroundColor = backgroundColor;
        this.minHeight = minHeight;
    }
}
