/*
 * Turns the device's position and orientation into screen positions for nearby stores. A GPS fix
 * lands in curLocation and sets a flag, and the next onDraw then recomputes each view's distance,
 * bearing and elevation. Sensor events recompute where the camera points and ask for a redraw.
 * onDraw maps each view's angular offset from the camera axis to pixels, farthest first, then
 * draws the GPS sign, call button and slider on top. Touches go first to the slider, then the call
 * button, then the GPS sign, and last to the nearest store under the finger.
 */
package ru.zenlato.homeapp.ar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.zenlato.homeapp.ar.gui.Cursor;
import ru.zenlato.homeapp.ar.gui.DirectCallButton;
import ru.zenlato.homeapp.ar.object.LGMarketPOI;
import ru.zenlato.homeapp.ref.ArActivity;
import ru.zenlato.homeapp.ref.MessageDialog;
import ru.zenlato.homeapp.ref.R;

/**
 * The view over the camera preview. It follows GPS fixes and the accelerometer and magnetic
 * field, and draws each store that lies within getMaxDistance() and within the camera's field of
 * view, with the GPS sign, the direct call button and the distance slider.
 */
public class ARLayout extends View implements LocationListener, SensorEventListener {

	/** Horizontal field of view of the camera held upright, in degrees. */
	private static final float VIEW_ANGLE = 45f;
	/** The slider's far end: the radius that ArActivity loads stores within, in metres. */
	private static final float MAX_DISTANCE = 20000f;
	/**
	 * Gap in pixels between the screen edges and the GPS sign, the slider and the call button.
	 */
	private static final int MARGIN = 8;

	private ArActivity activity;
	private LocationManager locationManager;
	private SensorManager sensorManager;
	/**
	 * Taken from the display metrics, since the view has no size yet in its constructor; all
	 * layout and projection use these rather than the view's own size.
	 */
	private float screenWidth, screenHeight;
	/** Filled from the loader thread, drawn on the UI thread. */
	private List<ARSphericalView> arViews = new CopyOnWriteArrayList<ARSphericalView>();
	/**
	 * Written by the location callback and read while drawing and on touch; null until a fix or a
	 * last known GPS location exists, which also decides which GPS sign is drawn.
	 */
	private volatile Location curLocation;
	/**
	 * Set when a fix arrives; onDraw clears it and recomputes the distances, so several fixes
	 * between two frames cost one update.
	 */
	private volatile boolean changeLocation = false;
	/**
	 * Stores farther than this are hidden; the slider sets it anywhere from 0 up to MAX_DISTANCE.
	 */
	private float maxDistance = MAX_DISTANCE;
	/**
	 * Latest accelerometer and magnetic readings; each stays null until its first event, and no
	 * orientation is computed before both exist.
	 */
	private float[] gravity, geomagnetic;
	/** Where the camera points: degrees from north, and degrees above the horizon. */
	private float direction = 0, inclination = 0;

	private ARAnimatedView gpsSign;
	private Bitmap gpsFull;
	private DirectCallButton callButton;
	private Cursor cursor;
	/**
	 * Slider area at the right edge, between the GPS sign and the call button.
	 */
	private RectF track;
	/**
	 * True from an ACTION_DOWN inside the track until the next ACTION_UP, so moves that leave the
	 * track still drag the thumb.
	 */
	private boolean inSlide = false;

	public ARLayout(Context context, ArActivity activity) {
		super(context);
		this.activity = activity;

		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// May be null; onDraw then shows the blinking no-signal sign until onLocationChanged
		// brings a fix.
		curLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		gpsSign = new ARAnimatedView(context, 500);
		gpsSign.addFrame(R.drawable.gps_nosignal);
		gpsSign.addFrame(R.drawable.gps_full);
		gpsSign.setX(MARGIN);
		gpsSign.setY(MARGIN);
		gpsSign.layout(MARGIN, MARGIN, MARGIN + gpsSign.getAnim().getWidth(), MARGIN + gpsSign.getAnim().getHeight());
		// The full-signal frame is also kept on its own, so onDraw can draw it steadily once a fix
		// is known.
		gpsFull = BitmapFactory.decodeResource(getResources(), R.drawable.gps_full);

		callButton = new DirectCallButton(context);
		callButton.setX(screenWidth - MARGIN);
		callButton.setY(screenHeight - callButton.getImage().getHeight() - 6 - MARGIN);
		callButton.updateLayout();

		cursor = new Cursor(context, R.drawable.ar_zoom_bar);
		// Built only after gpsSign.layout and callButton.updateLayout, because it reads their
		// bottom and top; the thumb image's width sets the track's width.
		track = new RectF(screenWidth - cursor.getImage().getWidth() - MARGIN, gpsSign.getBottom() + MARGIN,
				screenWidth - MARGIN, callButton.getTop() - MARGIN);
		// Starts the thumb at the top, which gives the whole MAX_DISTANCE.
		setCursor(track.top);
	}

	public float getScreenWidth() {
		return screenWidth;
	}

	public float getScreenHeight() {
		return screenHeight;
	}

	public Location getCurLocation() {
		return curLocation;
	}

	public float getMaxDistance() {
		return maxDistance;
	}

	public void setChangeLocation(boolean changeLocation) {
		this.changeLocation = changeLocation;
		// postInvalidate lets this be called from a thread other than the UI thread.
		postInvalidate();
	}

	public void clearARViews() {
		arViews.clear();
	}

	public void addARView(ARSphericalView view) {
		arViews.add(view);
	}

	/** Gives each view its distance, bearing and elevation from the current location. */
	public void updatePoiDistance() {
		// Reads the volatile field once, so the whole loop uses one location even if a fix arrives
		// meanwhile.
		Location cur = curLocation;
		if (cur == null)
			return;
		for (ARSphericalView view : arViews) {
			Location loc = view.getLocation();
			float distance = cur.distanceTo(loc);
			view.setDistance(distance);
			view.setAzimuth(cur.bearingTo(loc));
			// Elevation is the height difference over the ground distance: a store 100 m higher at
			// 1000 m gets atan2(100, 1000), about 5.7 degrees; without altitude in the fix it is
			// 0.
			view.setInclination(cur.hasAltitude()
					? (float) Math.toDegrees(Math.atan2(loc.getAltitude() - cur.getAltitude(), distance)) : 0);
		}
	}

	public void startGPS() {
		// With GPS off the activity is asked to alert the user and no updates are requested.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			activity.alertCheckGPS();
			return;
		}
		// Asks for updates at intervals of 1000 ms and 1 m of movement.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
	}

	public void stopGPS() {
		locationManager.removeUpdates(this);
	}

	public void startSensor() {
		// Both sensors feed onSensorChanged, which needs a reading from each before it can compute
		// an orientation.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
	}

	public void stopSensor() {
		sensorManager.unregisterListener(this);
	}

	/**
	 * Unregisters the sensor and GPS listeners and empties the store list.
	 */
	public void close() {
		stopSensor();
		stopGPS();
		gpsSign.t.cancel();
		clearARViews();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only records the fix; the distances are recomputed on the next draw.
		curLocation = location;
		setChangeLocation(true);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Copies are kept, since the platform may reuse the event's values array for later events.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
			gravity = event.values.clone();
		else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
			geomagnetic = event.values.clone();

		float[] r = new float[9];
		// When getRotationMatrix returns false the previous direction and inclination are kept.
		if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
			// The back camera looks along the device's -Z axis; the third column of r is that axis
			// in east, north, up coordinates.
			direction = (float) Math.toDegrees(Math.atan2(-r[2], -r[5]));
			// Inclination is the camera axis's up component as an angle; the clamp keeps rounding
			// past 1 from making asin return NaN. Held upright, r[8] is 0 and the inclination is
			// 0.
			inclination = (float) Math.toDegrees(Math.asin(Math.max(-1f, Math.min(1f, -r[8]))));
			postInvalidate();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (changeLocation) {
			changeLocation = false;
			updatePoiDistance();
		}
		// Vertical field of view scaled by the aspect ratio: on a 480 by 800 screen it is 45 * 800
		// / 480 = 75 degrees.
		final float vAngle = VIEW_ANGLE * screenHeight / screenWidth;
		// Farthest first, so nearer stores are drawn over farther ones.
		for (ARSphericalView view : byDistance(false)) {
			float dx = view.getAzimuth() - direction;
			// Wraps the difference into -180 to 180 even though Java's % keeps the sign: azimuth
			// -170 with direction 170 gives -340, then -340 + 540 = 200, 200 % 360 = 200, minus
			// 180 is 20 degrees to the right.
			dx = (dx % 360 + 540) % 360 - 180;
			float dy = view.getInclination() - inclination;
			// Visibility is set for every view, including those that are not LGMarketPOI, and
			// onTouchEvent reads it later.
			view.setVisible(view.getDistance() <= maxDistance && Math.abs(dx) <= VIEW_ANGLE / 2 && Math.abs(dy) <= vAngle / 2);
			if (!view.isVisible() || !(view instanceof LGMarketPOI))
				continue;
			LGMarketPOI poi = (LGMarketPOI) view;
			// Nearer stores get the larger icons.
			poi.setScale(poi.getDistance() <= maxDistance / 3 ? 1.0f : poi.getDistance() <= maxDistance * 2 / 3 ? 0.8f : 0.6f);
			// Each degree of offset moves screenWidth / 45 pixels, so 22.5 degrees puts the icon's
			// centre on the right edge; subtracting half the width centres the icon on that point.
			int left = (int) (screenWidth / 2 + dx * screenWidth / VIEW_ANGLE - poi.getViewWidth() / 2);
			// Screen y grows downward, so a store above the camera axis is drawn above the centre.
			int top = (int) (screenHeight / 2 - dy * screenHeight / vAngle - poi.getViewHeight() / 2);
			poi.layout(left, top, left + poi.getViewWidth(), top + poi.getViewHeight());
			poi.draw(canvas);
		}

		if (curLocation == null) {
			gpsSign.draw(canvas);
			// Keeps the sign blinking until a fix comes.
			postInvalidateDelayed(250);
		} else {
			// With a fix the full-signal bitmap is drawn in place of the animation, at the sign's
			// position and with its paint.
			canvas.drawBitmap(gpsFull, gpsSign.getX(), gpsSign.getY(), gpsSign.getP());
		}
		callButton.draw(canvas);
		cursor.draw(canvas, inSlide, maxDistance, track);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The slider comes first, so a touch in the track never reaches a store behind it.
			if (track.contains(x, y)) {
				inSlide = true;
				setCursor(y - cursor.getImage().getHeight() / 2);
				return true;
			}
			if (callButton.onTouchEvent(event)) {
				confirmCall();
				return true;
			}
			// The GPS sign opens the map only with a known location; before that a tap on it falls
			// through to the stores.
			if (curLocation != null && x >= gpsSign.getLeft() && x < gpsSign.getRight()
					&& y >= gpsSign.getTop() && y < gpsSign.getBottom()) {
				activity.showMapActivity();
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves are only taken while dragging; other moves go on to the stores.
			if (inSlide) {
				setCursor(y - cursor.getImage().getHeight() / 2);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (inSlide) {
				inSlide = false;
				// Redraws so the cursor's draw receives inSlide as false.
				invalidate();
				return true;
			}
			break;
		}
		// Nearest first, so the store drawn on top takes the touch.
		for (ARSphericalView view : byDistance(true)) {
			// A store that accepts the event consumes it; only the ACTION_UP opens its popup, so
			// the down alone changes nothing visible.
			if (view.isVisible() && view instanceof LGMarketPOI && view.onTouchEvent(event)) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					((LGMarketPOI) view).showPopup();
				return true;
			}
		}
		return false;
	}

	/** Moves the slider's thumb to y; the thumb at the top of the track gives the whole 20 km. */
	private void setCursor(float y) {
		// The thumb's lowest position is the track's bottom less the thumb's height.
		final float bottom = track.bottom - cursor.getImage().getHeight();
		y = Math.max(track.top, Math.min(bottom, y));
		cursor.setX(track.left);
		cursor.setY(y);
		cursor.updateLayout();
		// Linear from MAX_DISTANCE at the top to 0 at the lowest position: with top 60 and lowest
		// 460, y = 260 gives 20000 * 200 / 400 = 10000 m.
		maxDistance = MAX_DISTANCE * (bottom - y) / (bottom - track.top);
		invalidate();
	}

	private List<ARSphericalView> byDistance(final boolean nearestFirst) {
		// Sorts a copy, so arViews keeps its order while the loader thread adds to it.
		List<ARSphericalView> views = new ArrayList<ARSphericalView>(arViews);
		Collections.sort(views, new Comparator<ARSphericalView>() {
			public int compare(ARSphericalView a, ARSphericalView b) {
				return nearestFirst ? Float.compare(a.getDistance(), b.getDistance()) : Float.compare(b.getDistance(), a.getDistance());
			}
		});
		return views;
	}

	/** Calls the service number after the same confirmation as the store popup's call button. */
	private void confirmCall() {
		MessageDialog.Builder customBuilder = new MessageDialog.Builder(activity);
		customBuilder.setMessage(R.string.msg_check_call)
				.setNegativeButton(activity.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.setPositiveButton(activity.getString(R.string.button_call), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The call starts only from the positive button; the negative one cancels
						// and starts nothing.
						dialog.dismiss();
						try {
							activity.startActivity(new Intent(Intent.ACTION_CALL,
									Uri.parse("tel://" + activity.getString(R.string.svc_tel))));
						} catch (ActivityNotFoundException e) {
							// A missing handler for the call is only logged; the dialog is already
							// closed.
							Log.e("LGE", "Call failed", e);
						}
					}
				});
		customBuilder.create().show();
	}
}
