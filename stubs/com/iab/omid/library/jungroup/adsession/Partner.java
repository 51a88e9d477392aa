// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup), which is not served:
// the integration partner's name and version.
package com.iab.omid.library.jungroup.adsession;

public final class Partner {
    public final String name;
    public final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(String name, String version) {
        if (name == null || name.isEmpty() || version == null || version.isEmpty()) {
            throw new IllegalArgumentException("Name and version must not be empty");
        }
        return new Partner(name, version);
    }
}
