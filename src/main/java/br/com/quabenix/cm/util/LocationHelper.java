package br.com.quabenix.cm.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;

/**
 * Runs one location request in a mode chosen by the start method called. The mode must be set
 * before connect(), because the callbacks dispatch on it.
 */
public class LocationHelper implements com.google.android.gms.common.api.o, com.google.android.gms.common.api.p {

    private final Context context;
    private com.google.android.gms.common.api.m apiClient;
    private LocationRequest locationRequest;
    private LocationMode mode;
    private com.google.android.gms.location.f locationListener;
    private LocationErrorListener errorListener;
    private PendingIntent pendingIntent;

    public LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * Each start builds a new client. An earlier client is not disconnected here.
     */
    private void connect() {
        apiClient = new com.google.android.gms.common.api.n(context)
                .a((com.google.android.gms.common.api.o) this)
                .a((com.google.android.gms.common.api.p) this)
                .a(com.google.android.gms.location.g.a)
                .b();

        apiClient.b();
    }

    private LocationRequest createLocationRequest() {
        LocationRequest locationRequest = LocationRequest.a();
        locationRequest.a(102); // balanced power accuracy
        // 30 min = 1,800,000 ms, and 30 s = 30,000 ms.
        locationRequest.a(30 * DateUtils.MINUTE_IN_MILLIS); // 30 minutes
        locationRequest.b(30 * DateUtils.SECOND_IN_MILLIS); // 30 Secs
        locationRequest.a(150.0F);

        return locationRequest;
    }

    /**
     * Returns 100, the same request code used for the broadcast PendingIntent.
     */
    public int startBackgroundUpdates(String action) {
        return startBackgroundUpdates(action, createLocationRequest());
    }

    public int startBackgroundUpdates(String action, LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
        this.mode = LocationMode.BACKGROUND;

        Intent callIntent = new Intent(action);
        // A fixed request code 100 with FLAG_UPDATE_CURRENT means repeated calls with the same
        // action reuse one PendingIntent.
        pendingIntent = PendingIntent.getBroadcast(context,
                100,
                callIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        connect();

        return 100;
    }

    public void stop() {
        if (apiClient != null) {
            if (apiClient.d()) {
                apiClient.c();
            }
        }
    }

    @Override
    public void a(int i) {
        // The listener is told first. In background mode the PendingIntent is then passed to the
        // location API again.
        if (errorListener != null) {
            errorListener.onError(i);
        }

        switch (this.mode) {
            case BACKGROUND:
                com.google.android.gms.location.g.b.a(apiClient, pendingIntent);
                break;
        }
    }

    @Override
    public void a(Bundle bundle) {
        // Only the background path sets a request. The other modes fall back to the default one.
        if (this.locationRequest == null) {
            this.locationRequest = createLocationRequest();
        }

        switch (this.mode) {
            case LAST_KNOWN:
                Location location = com.google.android.gms.location.g.b.a(apiClient);
                if (locationListener != null) {
                    locationListener.a(location);
                }
                stop(); // Force disconnect from here, no new updates are needed
                break;
            case REAL_TIME:
                com.google.android.gms.location.g.b.a(apiClient, locationRequest, locationListener);
                break;
            case BACKGROUND:
                com.google.android.gms.location.g.b.a(apiClient, locationRequest, pendingIntent);
                break;
        }
    }

    @Override
    public void a(ConnectionResult result) {
        if (errorListener != null) {
            errorListener.onError(result.c());
        }
    }

    public void startLastKnownLocation(com.google.android.gms.location.f listener, LocationErrorListener onErrorListener) {
        this.mode = LocationMode.LAST_KNOWN;
        this.locationListener = listener;
        this.errorListener = onErrorListener;

        connect();
    }

    public void startRealTimeUpdates(com.google.android.gms.location.f locationListener, LocationErrorListener onErrorListener) {
        this.mode = LocationMode.REAL_TIME;
        this.locationListener = locationListener;
        this.errorListener = onErrorListener;

        connect();
    }

    /**
     * True only when both the GPS and network providers are enabled. A missing context or service,
     * or any exception, gives false.
     */
    public boolean isLocationAvailable() {
        try {
            if (context != null) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    return locationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER)
                            && locationManager
                            .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }
            }
        } catch (Exception e) {
            Log.e("LocationHelper", "isLocationAvailable error!", e);
        }

        return false;

    }
}
