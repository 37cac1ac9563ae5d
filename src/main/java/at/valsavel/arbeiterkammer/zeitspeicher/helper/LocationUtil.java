/*
 * Tracks the device location through the fused location provider of Google Play services and
 * stores each fix with UserUtil.setLastLocation. The GoogleApiClient and the registered listener
 * are static, so all instances share one client and one update registration. Each instance keeps
 * its own context and an optional one-shot widget callback. getGoogleApiClient builds the client
 * with this instance as connection callback. Once connected, onConnected saves the last known fix
 * and calls startLocationUpdates, after which onLocationChanged runs on every update.
 * stopLocationUpdates removes the updates, disconnects and clears both static references.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Date;

public class LocationUtil implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {

    /**
     * Shared by all instances; null means no client, which isLocationUpdateActive reports as
     * inactive.
     */
    private static GoogleApiClient googleApiClient = null;
    /**
     * The instance last registered for updates, kept statically so any instance can remove its
     * updates.
     */
    private static com.google.android.gms.location.LocationListener listener = null;
    private static long UPDATE_INTERVAL = 60000;  /* 60 secs */

    /**
     * Both intervals are in milliseconds: updates are requested every 60 s but may be delivered as
     * often as every 30 s.
     */
    private static int MIN_UPDATE_INTERVAL = 30000;  /* 30 secs */
    private Context context;
    private OnLocationReceivedListener widgetCallback = null;
    private int eventIdForCallback;
    private Date stopTimeForCallback;

    public LocationUtil(Context context) {
        this.context = context;
    }

    /**
     * For a single fix that should trigger work: eventId and stopTime are handed back unchanged to
     * widgetCallback on the first location update.
     */
    public LocationUtil(Context context, OnLocationReceivedListener widgetCallback, int eventId, Date stopTime) {
        this.context = context;
        this.widgetCallback = widgetCallback;
        this.eventIdForCallback = eventId;
        this.stopTimeForCallback = stopTime;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Null without fine-location permission or when the provider has no last fix; nothing is
        // stored then.
        Location location = this.getLocation();
        if(location != null) {
            UserUtil.setLastLocation(this.context, location);
        }
        this.startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("LocationUpdate", "gps:" + location.getLatitude()
                + ", " + location.getLongitude()
                + ", " + location.getAccuracy());
        UserUtil.setLastLocation(this.context, location);
        if(widgetCallback != null) {
            // Fires on the first update only; later updates just store the location.
            widgetCallback.onLocationReceived(context, eventIdForCallback, stopTimeForCallback);
            widgetCallback = null; // reset
        }
    }

    // google play service methods

    public GoogleApiClient getGoogleApiClient() {
        // On the reuse path, the old updates are removed but not requested again. The client keeps
        // the callbacks of the instance that built it, so updates resume only when
        // startLocationUpdates is called again.
        if(LocationUtil.googleApiClient != null && LocationUtil.listener != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, LocationUtil.listener);
          return LocationUtil.googleApiClient;
        } else {
            // A client that exists without a registered listener is replaced here. The returned
            // client is built but not connected, so onConnected runs only after the caller
            // connects it.
            googleApiClient = new GoogleApiClient.Builder(this.context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            return googleApiClient;
        }
    }

    public void startLocationUpdates() {
        // Does nothing without a client or granted fine-location permission, and then no listener
        // is recorded.
        if (googleApiClient != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationRequest locationRequest = new LocationRequest()
                    .setInterval(UPDATE_INTERVAL)
                    .setFastestInterval(MIN_UPDATE_INTERVAL);

            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);

            // Recorded after the request so that stopLocationUpdates and getGoogleApiClient can
            // remove it later, even from another instance.
            LocationUtil.listener = this;
        }
    }

    public void stopLocationUpdates() {
        if (googleApiClient != null) {
            if(LocationUtil.listener != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, LocationUtil.listener);
            }
            // Clearing the client makes isLocationUpdateActive return false; the client is
            // disconnected and the listener dropped, so neither keeps this instance or its context.
            googleApiClient.disconnect();
            googleApiClient = null;
            LocationUtil.listener = null;
        }
    }

    private Location getLocation() {
        if (googleApiClient != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        }
        return null;
    }

    /**
     * True as soon as a client has been built, even before it connects or any updates are
     * requested.
     */
    public boolean isLocationUpdateActive() {
        if(googleApiClient != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Implemented by whoever passes it to the second constructor; it receives that constructor's
     * context, event id and stop time.
     */
    public interface OnLocationReceivedListener {
        void onLocationReceived(Context context, int eventId, Date stopTime);
    }
}
