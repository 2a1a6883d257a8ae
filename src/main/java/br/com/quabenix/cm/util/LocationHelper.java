/*
 * Drives the Google Play services fused location API in one of three modes: one last-known fix to
 * a listener, continuous updates to a listener, or background updates sent as broadcasts through a
 * PendingIntent. Each start method stores the mode and its targets in fields and then calls
 * connect, which builds and connects a fresh GoogleApiClient. The location request itself is made
 * later in onConnected, which reads those fields. So a later start replaces the earlier one's mode
 * and targets. Connection failures and suspensions go to the error listener when one is set.
 */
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final Context context;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private LocationMode mode;
    private LocationListener locationListener;
    private LocationErrorListener errorListener;
    /**
     * Target of background updates; kept so onConnectionSuspended can remove the updates
     * registered with it.
     */
    private PendingIntent pendingIntent;

    public LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * Each start builds a new client, after disconnecting an earlier one.
     */
    private void connect() {
        stop();
        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        apiClient.connect();
    }

    /**
     * Default request, used when no other is given: balanced-power priority, and updates only
     * after the device has moved at least 150 meters.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(30 * DateUtils.MINUTE_IN_MILLIS); // 30 minutes
        locationRequest.setFastestInterval(30 * DateUtils.SECOND_IN_MILLIS); // 30 Secs
        locationRequest.setSmallestDisplacement(150.0F);

        return locationRequest;
    }

    public int startBackgroundUpdates(String action) {
        return startBackgroundUpdates(action, createLocationRequest());
    }

    /**
     * Wraps the action in a broadcast PendingIntent with the fixed request code 100, which is also
     * the return value. With FLAG_UPDATE_CURRENT, a later call with the same action reuses that
     * PendingIntent. The error listener is left as it is, so one set by an earlier start stays in
     * place.
     */
    public int startBackgroundUpdates(String action, LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
        this.mode = LocationMode.BACKGROUND;

        Intent callIntent = new Intent(action);
        pendingIntent = PendingIntent.getBroadcast(context,
                100,
                callIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        connect();

        return 100;
    }

    /**
     * Disconnects only a client that is already connected; a client that is still connecting is
     * left alone.
     */
    public void stop() {
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                apiClient.disconnect();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The listener is told first. In background mode the PendingIntent's updates are then
        // removed.
        if (errorListener != null) {
            errorListener.onError(cause);
        }

        switch (this.mode) {
            case BACKGROUND:
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, pendingIntent);
                break;
        }
    }

    /**
     * Runs once the client connects. It falls back to the default request if none was stored, then
     * acts on the mode the last start method set.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (this.locationRequest == null) {
            this.locationRequest = createLocationRequest();
        }

        switch (this.mode) {
            case LAST_KNOWN:
                // getLastLocation returns null when no fix is cached, and that null is passed on
                // to the listener.
                Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                if (locationListener != null) {
                    locationListener.onLocationChanged(location);
                }
                stop(); // Force disconnect from here, no new updates are needed
                break;
            case REAL_TIME:
                // These updates go on until the client is disconnected, through stop or a later
                // start.
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, locationListener);
                break;
            case BACKGROUND:
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, pendingIntent);
                break;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only the error code is reported; no retry or resolution is attempted here.
        if (errorListener != null) {
            errorListener.onError(result.getErrorCode());
        }
    }

    /**
     * The listeners are stored before connect because onConnected and the failure callbacks read
     * them.
     */
    public void startLastKnownLocation(LocationListener listener, LocationErrorListener onErrorListener) {
        this.mode = LocationMode.LAST_KNOWN;
        this.locationListener = listener;
        this.errorListener = onErrorListener;

        connect();
    }

    public void startRealTimeUpdates(LocationListener locationListener, LocationErrorListener onErrorListener) {
        this.mode = LocationMode.REAL_TIME;
        this.locationListener = locationListener;
        this.errorListener = onErrorListener;

        connect();
    }

    /**
     * True only when both the GPS and the network providers are enabled; any exception is logged
     * and reported as false.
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
