/*
 * Shows a map centred on the location passed by the AR screen, with a my-location overlay and
 * marker overlays for points of interest. onCreate reads the DISTANCE, LOCATION, POI_ARRAY and
 * MOVE_TO_MARKET extras. The distance sets the zoom and the marker filter, the location centres
 * the map, and the list supplies markers. With MOVE_TO_MARKET present, only the matching POI is
 * marked and the map zooms to it; otherwise every POI within the distance is marked. Compass and
 * location tracking run only between onResume and onPause.
 */
package ru.zenlato.homeapp.ref;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

import ru.zenlato.homeapp.ar.object.PoiItems;
import ru.zenlato.homeapp.ref.object.UserMyLocationOverlay;

public class ArMapActivity extends MapActivity {
    private UserMyLocationOverlay myLocationOverlay;
    private MapView mapView;
    private MapController mapController;
    /**
     * The overlay list of this instance's MapView.
     */
    private List<Overlay> mapOverlays;
    private GeoPoint curGeoPoint;
    private Drawable drawable;
    private ArrayList<PoiItems> poiArray;
    private float maxDistance;

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ar_map);

        mapView = (MapView) findViewById(R.id.mapview);
        mapView.setBuiltInZoomControls(true);
        mapView.setClickable(true);
        mapView.setSatellite(false);

        mapController = mapView.getController();
        mapOverlays = mapView.getOverlays();

        myLocationOverlay = new UserMyLocationOverlay(this, mapView);

        // getExtras() and this extra must both be present; a null location would fail in
        // setCurrentLocation.
        Location curLocation = (Location) getIntent().getExtras().getParcelable("LOCATION");

        // Must run before createMarketOverlay, which filters by the maxDistance set here;
        // setCurrentLocation must also come first because it clears the overlay list.
        setZoomDistance();
        setCurrentLocation(curLocation);
        // -1 means no single POI was requested.
        int moveIndex = getIntent().getIntExtra("MOVE_TO_MARKET", -1);
        createMarketOverlay(curLocation, moveIndex);
    }

    @Override
    public void onResume() {
        mapView.setEnabled(true);
        if(myLocationOverlay != null){
            myLocationOverlay.enableCompass();
            myLocationOverlay.enableMyLocation();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.setEnabled(false);
        if(myLocationOverlay != null){
            myLocationOverlay.disableCompass();
            myLocationOverlay.disableMyLocation();
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if(myLocationOverlay != null){
            myLocationOverlay.disableCompass();
            myLocationOverlay.disableMyLocation();
        }

        super.onDestroy();
    }

    /**
     * Move to Current Location in Map
     */
    private void setCurrentLocation(Location location) {
        // GeoPoint takes integer microdegrees, so latitude 12.345678 becomes 12345678 after
        // scaling by one million and truncating.
        curGeoPoint = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
        mapController.animateTo(curGeoPoint);
        // Clearing leaves the my-location overlay first in the list, below the markers added
        // later.
        if (mapOverlays.size() > 0) mapOverlays.clear();
        mapOverlays.add(myLocationOverlay);
    }

    /**
     * Set Zoom Level in Zoom Controller
     */
    private void setZoomDistance() {
        // Defaults to 2000 metres when the extra is missing.
        maxDistance = getIntent().getExtras().getFloat("DISTANCE", 2000);
        mapController.setZoom(getZoomLevel(maxDistance));
    }

    /**
     * Get Zoom Level value from current distance
     */
    private int getZoomLevel(float dist) {
        // Bands are tested in order with strict upper bounds: 1000 gives 16, 1500 gives 15,
        // exactly 2000 gives 14, 20000 gives 12 and anything above gives 11; three bands share
        // level 12.
        int level = 16;
        if (dist < 1001) {
            level = 16;
        } else if (dist < 2000) {
            level = 15;
        } else if (dist < 5001) {
            level = 14;
        } else if (dist < 7001) {
            level = 13;
        } else if (dist < 10001) {
            level = 12;
        } else if (dist < 15001) {
            level = 12;
        } else if (dist < 20001) {
            level = 12;
        } else if (dist > 20000) {
            level = 11;
        }
        return level;
    }

    /**
     * Create Overlay items
     */
    private void createMarketOverlay(Location location, int once) {
        // Null when the extra is absent, in which case no markers are added.
        poiArray = getIntent().getExtras().getParcelableArrayList("POI_ARRAY");

        if (poiArray != null) {
            double lat, lon;
            Location objLoc = new Location("objectLocation");
            // Only the POI with a matching index is drawn, with no distance filter, and the map
            // recentres on it at zoom 15; if none matches, nothing is added and the view stays on
            // the current location.
            if (once > -1) {

                for (int ii = 0; ii < poiArray.size(); ii++) {
                    PoiItems item = poiArray.get(ii);
                    if (item.getIndex() != once) continue;

                    lat = item.getLatitude();
                    lon = item.getLongitude();

                    objLoc.setLatitude(lat);
                    objLoc.setLongitude(lon);
                    float distance = location.distanceTo(objLoc);

                    // The item's icon value indexes the drawable id table, so it must lie within
                    // that table's bounds.
                    drawable = getResources().getDrawable(ArResource.lICON_IDS[(item.getIcon())]);

                    // Each POI gets its own overlay holding a single item, tagged with the POI
                    // index.
                    PoiOverlay marketOverlay = new PoiOverlay(this, mapView, drawable, item.getIndex());
                    GeoPoint point = new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
                    OverlayItem overlayItem = new OverlayItem(point, item.getName(), mOrKm(distance));
                    marketOverlay.addOverlay(overlayItem);
                    mapOverlays.add(marketOverlay);

                    curGeoPoint = new GeoPoint((int) (item.getLatitude() * 1E6), (int) (item.getLongitude() * 1E6));
                    mapController.animateTo(curGeoPoint);
                    mapController.setZoom(15);
                    break;
                }
            } else {
                for (int ii = 0; ii < poiArray.size(); ii++) {
                    lat = poiArray.get(ii).getLatitude();
                    lon = poiArray.get(ii).getLongitude();

                    objLoc.setLatitude(lat);
                    objLoc.setLongitude(lon);
                    float distance = location.distanceTo(objLoc);
                    // The comparison is inclusive, so a POI exactly at maxDistance is still
                    // marked.
                    if (distance <= maxDistance) {
                        drawable = getResources().getDrawable(ArResource.lICON_IDS[(poiArray.get(ii).getIcon())]);

                        PoiOverlay marketOverlay = new PoiOverlay(this, mapView, drawable, poiArray.get(ii).getIndex());
                        GeoPoint point = new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
                        OverlayItem overlayItem = new OverlayItem(point, poiArray.get(ii).getName(), mOrKm(distance));
                        marketOverlay.addOverlay(overlayItem);
                        mapOverlays.add(marketOverlay);
                    }

                }
            }
        }
    }

    private String mOrKm(float distance) {
        String value;
        // Above 1000 m the distance is shown in kilometres rounded to two decimals: 1234.5 becomes
        // 1.2345, times 100 rounds to 123, and dividing back gives "1.23 km". Exactly 1000 stays
        // "1000 m".
        if (distance > 1000) {
            distance = distance / 1000;
            value = (Math.round(distance * 100) / 100.0f) + " km";
        } else {
            value = Math.round(distance) + " m";
        }
        return value;
    }

    
    /**
     * Recentres on the POI with the given index at zoom 15 without touching overlays; poiArray
     * must be non-null, so this relies on createMarketOverlay having read the extra.
     */
    public void moveToMarket(int index) {
        for (int ii = 0; ii < poiArray.size(); ii++) {
            PoiItems item = poiArray.get(ii);
            if (item.getIndex() != index) continue;
            curGeoPoint = new GeoPoint((int) (item.getLatitude() * 1E6), (int) (item.getLongitude() * 1E6));
            mapController.animateTo(curGeoPoint);
            mapController.setZoom(15);
            break;
        }
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
