package api.data;

/**
 * Required information with only its title and name.
 */
public final class SimpleRequiredInformation implements RequiredInformation {
    public final String title;
    public final String name;

    /**
     * Neither value is checked; a null passes through to the getters unchanged.
     */
    public SimpleRequiredInformation(String title, String name) {
        this.title = title;
        this.name = name;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getName() {
        return name;
    }
}
