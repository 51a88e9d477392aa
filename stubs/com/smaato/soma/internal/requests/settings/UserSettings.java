// Stand-in for the Smaato SOMA SDK's UserSettings (com.smaato.soma.internal.requests.settings; not rebuilt): the
// targeting a request carries, which concerns a server's ads; the stand-in has none, so it keeps none.
package com.smaato.soma.internal.requests.settings;

public class UserSettings {
    public enum Gender {
        MALE, FEMALE
    }

    public void setLatitude(double latitude) {
    }

    public void setLongitude(double longitude) {
    }

    public void setAge(int age) {
    }

    public void setCOPPA(boolean coppa) {
    }

    public void setUserGender(Gender gender) {
    }
}
