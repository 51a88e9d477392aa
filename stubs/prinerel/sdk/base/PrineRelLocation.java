// Stand-in for the ad mediation SDK's location tracker (its core is not in the tree): the device's last known
// location, where the app holds a location permission (this app asks none, so adapters get no location).
package prinerel.sdk.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

public class PrineRelLocation {
    private static final PrineRelLocation INSTANCE = new PrineRelLocation();

    public static PrineRelLocation getInstance() {
        return INSTANCE;
    }

    public static boolean isStarted() {
        Context context = PrineRel.getInstance().getContext();
        return context != null && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isFound() {
        return location() != null;
    }

    @SuppressLint("MissingPermission")
    public Location location() {
        if (!isStarted()) return null;
        LocationManager manager = (LocationManager) PrineRel.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
        return manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
    }
}
