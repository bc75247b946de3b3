/*
 * Robolectric tests that run ArActivity against a fixed last known GPS location and shadowed
 * accelerometer and magnetic sensors. Each test starts the screen, turns the simulated phone with
 * face, which also draws the layout so that store positions and visibility are computed, and then
 * taps the screen to check which store popup, map or call intent follows. The expected titles and
 * counts depend on the bundled store data.
 */
package ru.zenlato.homeapp.ref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import ru.zenlato.homeapp.ar.ARAnimatedView;
import ru.zenlato.homeapp.ar.ARLayout;
import ru.zenlato.homeapp.ar.object.LGMarketPOI;
import ru.zenlato.homeapp.ar.object.PoiItems;
import ru.zenlato.homeapp.ar.tools.POIDBAdapter;

@RunWith(RobolectricTestRunner.class)
public class ArActivityTest {

	private LocationManager locations;
	private SensorManager sensors;
	private Sensor accelerometer, compass;
	private ArActivity screen;
	private ARLayout ar;

	/**
	 * Both sensors are added to the shadow so ARLayout's getDefaultSensor calls find them, and
	 * MainActivity is started first so its start-up copying of bundled data has run.
	 */
	@Before
	public void deviceAtTheCityCentre() {
		Context app = RuntimeEnvironment.getApplication();
		locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location centre = new Location(LocationManager.GPS_PROVIDER);
		centre.setLatitude(55.7558);
		centre.setLongitude(37.6173);
		// ARLayout reads this in its constructor, so it is the position until a test sends a fix.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, centre);
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		compass = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensors).addSensor(accelerometer);
		shadowOf(sensors).addSensor(compass);
		Robolectric.setupActivity(MainActivity.class);
	}

	private void start() throws Exception {
		screen = Robolectric.setupActivity(ArActivity.class);
		ar = screen.getAr();
		// Waits until the latest dialog is no longer showing before the test goes on.
		Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Holds the phone upright with its camera facing the given bearing, as the sensors report it. */
	private void face(double bearing) {
		// getRotationMatrix normalizes its inputs, so only the directions of these vectors matter.
		double b = Math.toRadians(bearing), h = 20, v = 40;
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 0, 9.81f, 0 }).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(compass)
				.setValues(new float[] { (float) (-h * Math.sin(b)), (float) -v, (float) (-h * Math.cos(b)) }).build());
		// Drawing runs onDraw, which lays out the stores and sets their visibility for the taps
		// that follow.
		ar.draw(new Canvas(Bitmap.createBitmap((int) ar.getScreenWidth(), (int) ar.getScreenHeight(), Bitmap.Config.ARGB_8888)));
	}

	private void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up share the same time and point; ARLayout opens a store's popup on the up.
		ar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		ar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps the middle of the screen and returns the title of the store popup that opens, or null. */
	private String tapCentre() throws Exception {
		tap(ar.getScreenWidth() / 2, ar.getScreenHeight() / 2);
		// Polls up to 100 times, sleeping 10 ms each, so the popup has time to appear; after that
		// null is returned.
		for (int i = 0; i < 100 && Idle.window(R.id.popup) == null; i++) {
			Thread.sleep(10);
			Idle.idle(20);
		}
		View popup = Idle.window(R.id.popup);
		// The title carries the store's name and its distance in brackets.
		return popup == null ? null : ((TextView) popup.findViewById(R.id.title)).getText().toString();
	}

	private void closePopup() {
		View popup = Idle.window(R.id.popup);
		// The back key closes the focusable popup.
		popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNull(Idle.window(R.id.popup));
	}

	@Test
	public void storesShowInTheDirectionFacedAndATapOpensTheirDetails() throws Exception {
		start();
		face(180);
		assertEquals("MediaMarkt Paveletskaya[2.5 km]", tapCentre());
		View popup = Idle.window(R.id.popup);
		assertEquals("Paveletskaya Sq, 2", ((TextView) popup.findViewById(R.id.address)).getText().toString());
		assertEquals(View.VISIBLE, popup.findViewById(R.id.www_url).getVisibility());
		// No further description for this store.
		assertEquals(View.GONE, popup.findViewById(R.id.description).getVisibility());
		// The popup's map button starts ArMapActivity with the loaded stores.
		popup.findViewById(R.id.map_btn).performClick();
		Intent map = shadowOf(screen).getNextStartedActivity();
		assertEquals(ArMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(3, map.getIntExtra("MOVE_TO_MARKET", -1));
		ArrayList<PoiItems> stores = map.getParcelableArrayListExtra("POI_ARRAY");
		// The stores within 20 km of the fix.
		assertEquals(10, stores.size());
	}

	@Test
	public void aStoreBehindTheCameraDoesNotShow() throws Exception {
		start();
		face(0);
		// Facing north, the nearest store straight ahead answers the tap.
		assertEquals("Brand Shop Tverskaya[300 m]", tapCentre());
		closePopup();
		face(90);
		// East lies M.Video Kurskaya, 3 km off; Tverskaya, to the north, is not there.
		assertEquals("M.Video Kurskaya[3.01 km]", tapCentre());
	}

	@Test
	public void sliderHidesTheFarStores() throws Exception {
		start();
		// The slider starts at the top of its track, which gives the full 20 km.
		assertEquals(20000f, ar.getMaxDistance(), 1f);
		long now = SystemClock.uptimeMillis();
		float x = ar.getScreenWidth() - 20;
		// The down has to land inside the track to start the drag; moving down to 380 lowers the
		// thumb and with it maxDistance.
		ar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 60, 0));
		ar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 380, 0));
		ar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 380, 0));
		// Below the 2.5 km of the store to the south, so facing south now leaves nothing to tap.
		assertTrue(ar.getMaxDistance() < 2500 && ar.getMaxDistance() > 0);
		face(180);
		assertNull(tapCentre());
	}

	@Test
	public void callsAskFirst() throws Exception {
		start();
		face(0);
		tapCentre();
		Idle.window(R.id.popup).findViewById(R.id.call_btn).performClick();
		// The store popup's call button only opens a confirmation; no call has started yet.
		assertNull(shadowOf(screen).getNextStartedActivity());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes to the tapped store's own number.
		assertEquals("tel://+7 495 000-01-01", call.getDataString());

		// The service call button at the bottom right.
		tap(ar.getScreenWidth() - 12, ar.getScreenHeight() - 12);
		// The service button asks for confirmation too; cancelling closes the dialog and starts
		// nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		tap(ar.getScreenWidth() - 12, ar.getScreenHeight() - 12);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Confirming this time dials the service number.
		assertEquals("tel://88001000000", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void gpsSignOpensTheMapOnceAFixIsKnown() throws Exception {
		Location fix = locations.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// With no last known location the layout starts without a fix, so a tap on the GPS sign at
		// (20, 20) opens nothing.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		start();
		tap(20, 20);
		assertNull(shadowOf(screen).getNextStartedActivity());

		// The delivered fix reaches onLocationChanged; the wait gives it time before the next tap.
		shadowOf(locations).simulateLocation(fix);
		Idle.idle(100);
		tap(20, 20);
		Intent map = shadowOf(screen).getNextStartedActivity();
		assertEquals(ArMapActivity.class.getName(), map.getComponent().getClassName());
		// The map receives the slider's current distance and the fix.
		assertEquals(20000f, map.getFloatExtra("DISTANCE", 0), 1f);
		assertEquals(55.7558, ((Location) map.getParcelableExtra("LOCATION")).getLatitude(), 1e-6);
	}

	@Test
	public void gpsOffOffersTheLocationSettings() throws Exception {
		// With the provider off, startGPS asks the activity to alert, and that dialog's positive
		// button opens the location settings.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		screen = Robolectric.setupActivity(ArActivity.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void storesLoadOnAFirstRunWithNoDatabaseFolder() throws Exception {
		// Removes every file in the store database folder, then the folder itself, as on a first
		// run.
		for (File file : new File(POIDBAdapter.DB_PATH).listFiles())
			file.delete();
		new File(POIDBAdapter.DB_PATH).delete();
		start();
		face(0);
		assertEquals("Brand Shop Tverskaya[300 m]", tapCentre());
	}

	@Test
	public void aStoreKeepsItsChainIconWhenScaledOrRebuiltFromItsParcel() throws Exception {
		start();
		LGMarketPOI given = new LGMarketPOI(screen, "M.Video", 55.75, 37.62, 0, 0, 0, ArResource.hICON_IDS[3]);
		// 0.6 is the scale ARLayout gives stores in the farthest third; it swaps the chain's high
		// icon for its low one.
		given.setScale(0.6f);
		assertEquals(ArResource.lICON_IDS[3], given.getIcon());

		// A store built from a parcel gives back its parcel; rebuilding from that keeps the
		// location, the chain's high icon and the index.
		PoiItems parcel = new LGMarketPOI(screen, screen, new PoiItems("M.Video", 55.75, 37.62, 0, 3, 7)).extractParcelable();
		LGMarketPOI rebuilt = new LGMarketPOI(screen, screen, parcel);
		assertEquals(55.75, rebuilt.getLocation().getLatitude(), 1e-9);
		assertEquals(ArResource.hICON_IDS[3], rebuilt.getIcon());
		assertEquals(7, rebuilt.getIndex());
	}

	@Test
	public void gpsSignAnimatesAlsoWhenItsTimerTicksBeforeItsFrames() throws Exception {
		// Created with 10 and given its frames only after 200 ms; the test passes when none of the
		// 20 draws that follow throws.
		ARAnimatedView sign = new ARAnimatedView(RuntimeEnvironment.getApplication(), 10);
		Thread.sleep(200);
		sign.addFrame(R.drawable.gps_nosignal);
		sign.addFrame(R.drawable.gps_full);
		for (int i = 0; i < 20; i++, Thread.sleep(10))
			sign.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
	}
}
