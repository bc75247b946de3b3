/*
 * Checks the store map screen, built in every test from one intent that the setup method fills
 * with stores read from the app's data around a fixed point, that fix, and a 4 km distance. Each
 * test opens the activity with open and reads the MapView's overlays, centre and zoom. Markers are
 * tapped either with touch events or by calling an overlay's onTap. Popups appear in windows of
 * their own, so each tap is followed by Idle.until, which runs the main looper until a window
 * holding the popup id turns up.
 */
package ru.zenlato.homeapp.ref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.zenlato.homeapp.ar.tools.POIDBAdapter;
import ru.zenlato.homeapp.ref.object.UserMyLocationOverlay;

@RunWith(RobolectricTestRunner.class)
public class ArMapActivityTest {

	private Location centre;
	private Intent intent;

	/** The extras that ArActivity puts in: the stores within 20 km, the fix and the slider's distance. */
	@Before
	public void storesNearTheCentre() {
		// Started first so the app's data is installed before POIDBAdapter queries it.
		Activity main = Robolectric.setupActivity(MainActivity.class);
		centre = new Location("gps");
		centre.setLatitude(55.7558);
		centre.setLongitude(37.6173);
		intent = new Intent(RuntimeEnvironment.getApplication(), ArMapActivity.class)
				.putExtra("POI_ARRAY", new POIDBAdapter(main).getPOIItems(centre, 20000))
				.putExtra("LOCATION", centre).putExtra("DISTANCE", 4000f);
	}

	private MapView open(Intent intent) {
		// setup takes the activity through create, start, resume and becoming visible, so the map
		// is laid out and its overlays are added before a test reads them.
		return (MapView) Robolectric.buildActivity(ArMapActivity.class, intent).setup().get().findViewById(R.id.mapview);
	}

	private static void assertAt(GeoPoint expected, GeoPoint actual) {
		// Compares whole microdegrees one axis at a time, so a failure shows whether latitude or
		// longitude differs.
		assertEquals(expected.getLatitudeE6(), actual.getLatitudeE6());
		assertEquals(expected.getLongitudeE6(), actual.getLongitudeE6());
	}

	@Test
	public void marksEveryStoreWithinTheDistanceAroundTheFix() {
		MapView map = open(intent);
		List<Overlay> overlays = map.getOverlays();
		// The location overlay comes first, so store markers start at index 1.
		assertTrue(overlays.get(0) instanceof UserMyLocationOverlay);
		// Tverskaya, Arbat, Paveletskaya, Kurskaya and Belorusskaya lie within 4 km.
		assertEquals(1 + 5, overlays.size());
		// The fix's degrees times one million: 55.7558 becomes 55755800.
		assertAt(new GeoPoint(55755800, 37617300), map.getMapCenter());
		assertEquals(14, map.getZoomLevel());
	}

	@Test
	public void oneStoreIsCentredAndATapOnItsMarkerOpensItsPopup() throws Exception {
		// With 3 as MOVE_TO_MARKET, one store marker is left beside the location overlay and the
		// zoom goes from 14 to 15.
		MapView map = open(intent.putExtra("MOVE_TO_MARKET", 3));
		assertEquals(2, map.getOverlays().size());
		assertEquals(15, map.getZoomLevel());
		GeoPoint store = map.getMapCenter();
		// Checked in degrees to within 0.001, about 110 m of latitude, not in exact microdegrees.
		assertEquals(55.7333, store.getLatitudeE6() / 1E6, 1e-3);

		// The marker stands on the store's point, the middle of the map.
		long now = SystemClock.uptimeMillis();
		// The touch lands five pixels above the centre, on the marker image rather than its bottom
		// edge; a down and an up with the same time make a single tap.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, map.getWidth() / 2, map.getHeight() / 2 - 5, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, map.getWidth() / 2, map.getHeight() / 2 - 5, 0));
		Idle.until(() -> Idle.window(R.id.popup) != null);
		View popup = Idle.window(R.id.popup);
		assertEquals("MediaMarkt Paveletskaya[2.5 km]", ((TextView) popup.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void popupMapButtonCentresTheStore() throws Exception {
		MapView map = open(intent);
		// Index 4 is the fourth store marker, counted after the location overlay.
		Overlay kurskaya = map.getOverlays().get(4);
		// A point 3000 m due east of the fix: 111320 m per degree times cos 55.7558° gives about
		// 62,640 m per degree of longitude, so the longitude grows by about 0.0479° to near
		// 37.6652.
		GeoPoint point = new GeoPoint((int) (55.7558 * 1E6), (int) ((37.6173 + 3000 / (111320 * Math.cos(Math.toRadians(55.7558)))) * 1E6));
		// The marker stands on the point, so a tap just above it hits.
		assertTrue(kurskaya.onTap(new GeoPoint(point.getLatitudeE6() + 200, point.getLongitudeE6()), map));
		Idle.until(() -> Idle.window(R.id.popup) != null);
		Idle.window(R.id.popup).findViewById(R.id.map_btn).performClick();
		// The popup's map button must put the marker's exact point at the centre and zoom to 15,
		// as the single-store view does.
		assertAt(point, map.getMapCenter());
		assertEquals(15, map.getZoomLevel());
	}
}
