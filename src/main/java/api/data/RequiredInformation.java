package api.data;

/**
 * A piece of information an ad asks the user for.
 */
public interface RequiredInformation {
    /**
     * SimpleRequiredInformation returns its fields as given, null included.
     */
    String getTitle();

    String getName();
}
