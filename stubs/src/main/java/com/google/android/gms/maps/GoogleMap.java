// Stand-in for play-services-maps' GoogleMap, whose renderer needs the Google Play services app that
// no machine here has. It keeps the camera and what the app adds; MapView draws them plainly.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapOverlays;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import kotlin.Unit;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraMoveListener { void onCameraMove(); }
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnMyLocationChangeListener { void onMyLocationChange(Location location); }
    public interface OnMapLoadedCallback { void onMapLoaded(); }
    public interface SnapshotReadyCallback { void onSnapshotReady(Bitmap snapshot); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface CancelableCallback { void onFinish(); void onCancel(); }

    final MapView view;
    final MapOverlays overlays;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2f);
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions mapStyle;
    private boolean myLocationEnabled, indoorEnabled = true, buildingsEnabled = true;
    private Location myLocation;
    private OnCameraMoveListener moveListener;
    private OnCameraIdleListener idleListener;
    private OnMyLocationChangeListener myLocationListener;
    private OnMarkerClickListener markerClickListener;
    private final LocationListener myLocationUpdates = this::onMyLocation;

    GoogleMap(MapView view) {
        this.view = view;
        this.overlays = new MapOverlays(() -> {
            view.invalidate();
            return Unit.INSTANCE;
        });
    }

    public Marker addMarker(MarkerOptions options) { return overlays.add(options); }
    public Circle addCircle(CircleOptions options) { return overlays.add(options); }
    public Polyline addPolyline(PolylineOptions options) { return overlays.add(options); }
    public void clear() { overlays.clear(); }

    public UiSettings getUiSettings() { return uiSettings; }
    public CameraPosition getCameraPosition() { return cameraPosition; }
    void setCameraPositionInternal(CameraPosition position) { cameraPosition = position; }
    public int getMapType() { return mapType; }
    /**
     * The type is only stored, and MapView draws every type the same plain way, with no satellite
     * or terrain imagery.
     */
    public void setMapType(int type) { mapType = type; view.invalidate(); }
    MapStyleOptions getMapStyle() { return mapStyle; }

    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        view.invalidate();
        // Always true here, while the real map returns false when the style JSON has problems.
        return true;
    }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    /**
     * With my-location on, the map follows the device's location from the platform's location
     * service (GPS), as the real map does with the location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        LocationManager locations = view.getContext().getSystemService(LocationManager.class);
        if (!enabled) {
            locations.removeUpdates(myLocationUpdates);
            return;
        }
        locations.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, myLocationUpdates, Looper.getMainLooper());
        Location last = locations.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) onMyLocation(last);
    }

    private void onMyLocation(Location location) {
        myLocation = location;
        if (myLocationListener != null) myLocationListener.onMyLocationChange(location);
    }
    public boolean isIndoorEnabled() { return indoorEnabled; }
    public boolean setIndoorEnabled(boolean enabled) { indoorEnabled = enabled; return true; }
    public boolean isBuildingsEnabled() { return buildingsEnabled; }
    public void setBuildingsEnabled(boolean enabled) { buildingsEnabled = enabled; }

    /** The device's last location, while my-location is enabled. */
    public Location getMyLocation() { return myLocationEnabled ? myLocation : null; }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.getApply().invoke(cameraPosition, view.getWidth(), view.getHeight());
        view.invalidate();
        if (moveListener != null) moveListener.onCameraMove();
        main.post(() -> {
            if (idleListener != null) idleListener.onCameraIdle();
        });
    }

    public void animateCamera(CameraUpdate update) { animateCamera(update, null); }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        main.post(() -> {
            if (callback != null) callback.onFinish();
        });
    }

    /**
     * durationMs is dropped and the camera jumps at once, while the real map animates over that
     * duration; onFinish still comes on a later main-loop turn.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) { animateCamera(update, callback); }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) { moveListener = listener; }
    public void setOnCameraIdleListener(OnCameraIdleListener listener) { idleListener = listener; }
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) { myLocationListener = listener; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        main.post(() -> {
            // Fires on the next main-loop turn whether or not anything has been drawn, while the
            // real map waits until rendering has finished.
            if (callback != null) callback.onMapLoaded();
        });
    }

    /** A tap on the map: on a marker it goes to the marker listener. */
    boolean tap(float x, float y) {
        Marker marker = view.markerAt(x, y);
        // With no listener, or one that returns false, nothing more happens here, while the real
        // map then centres the marker and opens its info window.
        return marker != null && markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** Draws the map as it is now into a bitmap of the view's size, and hands it over on the main thread. */
    public void snapshot(SnapshotReadyCallback callback) {
        int w = view.getWidth() > 0 ? view.getWidth() : 512;
        int h = view.getHeight() > 0 ? view.getHeight() : 512;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.drawMap(new Canvas(bitmap), w, h);
        main.post(() -> callback.onSnapshotReady(bitmap));
    }
}
