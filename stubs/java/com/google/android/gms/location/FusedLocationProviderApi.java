// Stand-in for Google Play services' FusedLocationProviderApi (not usable here), on top of the platform
// LocationManager: fixes come from every provider but the passive one, also one turned on after the request;
// a PendingIntent gets each fix as the extra "com.google.android.location.LOCATION", as the fused provider
// delivers it.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    public static final String KEY_LOCATION_CHANGED = "com.google.android.location.LOCATION";

    /** The platform listener that relays fixes to each PendingIntent, kept to remove or replace it. */
    private static final Map<PendingIntent, android.location.LocationListener> relays = new HashMap<>();

    private static LocationManager getLocationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix over the enabled providers, or null when there is none. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager = getLocationManager(client);
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private android.location.LocationListener requestUpdates(GoogleApiClient client, LocationRequest request,
                                                             android.location.LocationListener listener) {
        LocationManager locationManager = getLocationManager(client);
        for (String provider : locationManager.getAllProviders()) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                locationManager.requestLocationUpdates(provider, request.getInterval(),
                        request.getSmallestDisplacement(), listener, Looper.getMainLooper());
            }
        }
        return listener;
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        requestUpdates(client, request, new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        });
    }

    /** A request for a PendingIntent already registered replaces the earlier one. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final PendingIntent callbackIntent) {
        removeLocationUpdates(client, callbackIntent);
        final Context context = client.getContext().getApplicationContext();
        relays.put(callbackIntent, requestUpdates(client, request, new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Intent fix = new Intent();
                fix.putExtra(KEY_LOCATION_CHANGED, location);
                try {
                    callbackIntent.send(context, 0, fix);
                } catch (PendingIntent.CanceledException e) {
                    Log.w("FusedLocationProviderApi", "PendingIntent cancelled", e);
                }
            }
        }));
    }

    public void removeLocationUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        android.location.LocationListener listener = relays.remove(callbackIntent);
        if (listener != null) {
            getLocationManager(client).removeUpdates(listener);
        }
    }
}
