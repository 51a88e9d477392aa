package api.data;

/**
 * The dialog that asks before an ad is left.
 */
public final class CancellationDialog {
}
