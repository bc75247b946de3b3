/*
 * Shows one point of interest on the augmented-reality view as a dark rounded label with its name
 * and distance, placed next to its icon, and handles taps and a details popup. The icon comes in
 * three sizes from ArResource's tables, all picked by iconIndex, and setScale swaps between them.
 * setName and setIcon both recompute the view size through optimizeViewSize, which combines the
 * name's text box with the icon. extractParcelable turns the point back into a PoiItems that
 * carries the same icon index and index.
 */
package ru.zenlato.homeapp.ar.object;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.location.Location;
import android.view.MotionEvent;
import android.view.ViewGroup;

import ru.zenlato.homeapp.ar.ARSphericalView;
import ru.zenlato.homeapp.ar.PoiPopup;
import ru.zenlato.homeapp.ref.ArActivity;
import ru.zenlato.homeapp.ref.ArResource;
import ru.zenlato.homeapp.ref.R;

public class LGMarketPOI extends ARSphericalView {
	private String name;
	private int icon, index;
	private Bitmap image;
	private Resources res;
	private Rect textBox;
	public float scale = 1.0f;
	private PoiPopup popup;
	private boolean visibleDist;
	private int bordureX = 7, bordureY = 7;
	float poiX = 0, poiY = 0;
	private int iconIndex = 	0;
	private int viewWidth, viewHeight;
	private boolean inSlide;
	private ArActivity activity;
	
	public LGMarketPOI(Context context, String name, 
			double latitude, double longitude,
			double altitude, double azimuth, double incli, int resIcon) {
		super(context);
		res = getResources();
		setInclination((float) incli);
		setName(name);
		setLocation(new Location(this.name));
		getLocation().setLatitude(latitude);
		getLocation().setLongitude(longitude);
		getLocation().setAltitude(altitude);
		setAzimuth((float) azimuth);
		setIcon(resIcon);
		// setScale takes the chain's icon in the smaller sizes from the same entry of its tables.
		for (int i = 0; i < ArResource.hICON_IDS.length; i++)
			if (ArResource.hICON_IDS[i] == resIcon)
				iconIndex = i;
		setVisibleDist(true);
		setScale(1.0f);
		inSlide = false;
		optimizeViewSize();
	}
	public LGMarketPOI (Context context, ArActivity activity, PoiItems poia) {
		super(context);
		res = getResources();
		setName(poia.getName());
		setLocation(new Location(name));
		getLocation().setLatitude(poia.getLatitude());
		getLocation().setLongitude(poia.getLongitude());
		getLocation().setAltitude(poia.getAltitude());
		// An icon value of 0 and the else branch both end on entry 0 of the large-icon table.
		if (poia.getIcon() != 0){
			iconIndex = poia.getIcon();
			setIcon(ArResource.hICON_IDS[iconIndex]);
		}
		else
			setIcon(ArResource.hICON_IDS[0]);
		setVisibleDist(true);
		setScale(1.0f);
		optimizeViewSize();
		this.activity = activity;
		inSlide = false;
		setIndex(poia.getIndex());
	}
	@Override
	public void draw (Canvas canvas) {
		if (isVisible() && isVisibleDist()) {
			String distance = mOrKm(getDistance());
			Rect tmpBoxName = new Rect(), tmpBoxDistance = new Rect();
			getP().getTextBounds(name, 0, name.length(), tmpBoxName);
			getP().getTextBounds(distance, 0, distance.length(), tmpBoxDistance);
			// Extra width so the box also fits the distance text when it is wider than the name.
			float difPixel = tmpBoxDistance.width() - tmpBoxName.width();
			if(difPixel<0) 
				difPixel=0;
			float X = getLeft();
			float Y = getTop();
			getP().setColor(Color.BLACK);
			if (name != null && getImage() != null) {
				RectF rectDest = new RectF();
				// When the icon is no wider than the name, the label starts at X and the icon is
				// centred under it. Example: X 100, text 80 by 12 and icon 32 wide give poiX 124
				// and poiY equal to Y plus 32.
				if (getImage().getWidth() <= textBox.width()) {
					getP().setAlpha(180);
					rectDest.set(X - bordureX, 
							 Y - bordureY,
							 (X + textBox.width()) + bordureX + difPixel, 
							 (Y + textBox.height()* 2) + bordureY);
					canvas.drawRoundRect(rectDest, 4, 4, getP());
					getP().setColor(Color.WHITE);
					getP().setAlpha(255);
					canvas.drawText(name, X, (Y + textBox.height()), getP());
					canvas.drawText("" + mOrKm(getDistance()), X, (Y + textBox.height()*2+2), getP());
					poiX = (X + textBox.width()/2) - (getImage().getWidth()/2);
					poiY = Y + textBox.height()*2 + bordureY + 1; 
						
				} else {
					getP().setAlpha(180);
					rectDest.set(X - bordureX - (textBox.width()/2)+(getImage().getWidth()/2), 
							 Y - bordureY,
							 (X + difPixel)+bordureX+textBox.width()/2+(getImage().getWidth()/2), 
							 (Y + textBox.height()* 2) + bordureY);
					canvas.drawRoundRect(rectDest, 4, 4, getP());
					getP().setColor(Color.WHITE);
					getP().setAlpha(255);
					canvas.drawText(name, X - (textBox.width()/2)+(getImage().getWidth()/2), (Y + textBox.height()), getP());
					canvas.drawText("" + mOrKm(getDistance()), X - (textBox.width()/2)+(getImage().getWidth()/2), (Y + textBox.height()*2+2), getP());
					poiX = X;
					poiY = Y + textBox.height()*2 + bordureY; 
				}
			} else 
			{
				if (getImage()!= null)
					poiX = getLeft();
				poiY = getTop();
			}
			getP().setDither(false);
			canvas.drawBitmap(getImage(), poiX, poiY, getP());
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// A down inside the bounds starts a slide and is consumed; the matching up ends it
				// and is also consumed, while moves and ups without a prior down return false.
				if (!inSlide) {
					Region r = new Region(getLeft(), getTop(), getRight(), getBottom());
					if (r.contains((int) event.getX(), (int) event.getY())) {
						inSlide = true;
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (inSlide) {
					inSlide = false;
					return true;
				}
				break;
		}
		return false;
	}
	public void showPopup () {
		// The popup is built once, on the first call with a non-negative index, and reused after
		// that; with a negative index nothing is shown.
		if (popup == null) {
			int poi_index = getIndex();
			if (poi_index >= 0) {
				setPopup(R.layout.popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT, poi_index);
				popup.show(0, 0);
			}
		} else {
			popup.show(0, 0);
		}
	}
	private String mOrKm(float distance) {
		// rule: if distance > 1000 then km else m
		float tmpDistance = distance;
		String result;
		if (distance > 1000) {
			tmpDistance = tmpDistance/1000;
			result = Math.round(100.0f * tmpDistance)/100.0f +" km";
		} else
			result = Math.round(tmpDistance) +" m";
		return result;
	}
	/**
	 * Width is the wider of the icon and the name text, and height is their sum. Example: a 32 by
	 * 32 icon and 80 by 12 text give 80 by 44.
	 */
	public void optimizeViewSize () {
		int	tmp_x2 = 0,
			tmp_y2 = 0;
		if (image != null) { 
			tmp_x2 = image.getWidth();
			tmp_y2+= image.getHeight();
		}
		if (name != null) {
			if (image == null || textBox.width() > image.getWidth())
				tmp_x2 = textBox.width();
			tmp_y2+= textBox.height();
		}
		viewWidth = tmp_x2;
		viewHeight = tmp_y2;
	}
	public int getViewWidth() {
		return viewWidth;
	}
	public int getViewHeight() {
		return viewHeight;
	}
	public Bitmap getImage() {
		return image;
	}
	public void setImage(Bitmap image) {
		// The old bitmap is recycled, so nothing may keep using a bitmap that getImage returned
		// earlier.
		if (this.image != null) {
			this.image.recycle();
			this.image = null;
		}
		this.image = image;
	}
	public void setIcon(Integer resIcon) {
		this.icon = resIcon;
		if (resIcon != null) {
			// A sample size of 1 decodes the icon at its full resource size.
			BitmapFactory.Options bmOption = new BitmapFactory.Options();
			bmOption.inPurgeable = false;
			bmOption.inSampleSize = 1;
			Bitmap scaleImage = BitmapFactory.decodeResource(res, resIcon.intValue(),bmOption); 
			setImage(scaleImage);
		}
		optimizeViewSize();
	}
	public int getIcon() {
		return icon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
		textBox = new Rect();
		// The name is measured with the paint's current text settings, so later changes to the
		// paint are not reflected until setName runs again.
		getP().getTextBounds(name, 0, name.length(), textBox);
		optimizeViewSize();
	}
	public int getRectW() {
		return textBox.width();
	}
	public void setVisibleDist(boolean visibleDist) {
		this.visibleDist = visibleDist;
	}
	public boolean isVisibleDist() {
		return visibleDist;
	}
	public void setScale(float scale) {
		// Icons reload only when the scale changes. Example: 0.95 picks the large table, 0.8 the
		// middle one, and 0.7 or less the small one; iconIndex must be valid in all three tables.
		if (this.scale != scale) {
			this.scale = scale;
			if (scale > 0.9f) 
				setIcon(ArResource.hICON_IDS[iconIndex]);
			else if (scale > 0.7f)
				setIcon(ArResource.mICON_IDS[iconIndex]);
			else
				setIcon(ArResource.lICON_IDS[iconIndex]);
		}
	}
	public float getScale() {
		return scale;
	}
	public void setPopup (int resId, int height, int width, int index) {
		popup = new PoiPopup(activity, this, resId, height, width, index);
		// The distance text is set only here, so a reused popup keeps the distance it had when it
		// was built.
		popup.setDistance(mOrKm(getDistance()));
	}
	/**
	 * The PoiItems constructor takes latitude, longitude, altitude in that order, then the icon's
	 * index into ArResource's tables.
	 */
	public PoiItems extractParcelable () {
		// create POI from LGMarketPOI
		PoiItems poia = new PoiItems(name, 
				getLocation().getLatitude(),
				getLocation().getLongitude(), 
				getLocation().getAltitude(),  
				iconIndex, getIndex());
		poia.setIndex(getIndex());
		return poia;
	}
	/**
	 * Gives the latitude and longitude joined by a comma.
	 */
	public String toString () {
		return (new StringBuilder(String.valueOf(getLocation().getLatitude()))).append(",").append(
				getLocation().getLongitude()).toString(); 
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
