package ru.zenlato.homeapp.ref;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

import ru.zenlato.homeapp.ar.PoiPopup;

/**
 * The marker of one store on the map. A tap on it opens the store's popup, with the distance
 * that the item's snippet holds.
 */
public class PoiOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
	private Activity activity;
	private MapView mapView;
	/** The store's _id in poi_market.db3. */
	private int index;
	private PoiPopup popup;

	public PoiOverlay(Activity activity, MapView mapView, Drawable marker, int index) {
		// The marker's bottom centre sits on the store's point.
		super(boundCenterBottom(marker));
		this.activity = activity;
		this.mapView = mapView;
		this.index = index;
	}

	public void addOverlay(OverlayItem item) {
		items.add(item);
		// populate must follow each add so the overlay picks up the new size and items.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	protected boolean onTap(int i) {
		// Built on the first tap and reused afterwards. Its distance comes from the item tapped
		// first.
		if (popup == null) {
			popup = new PoiPopup(activity, mapView, R.layout.popup, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.FILL_PARENT, index);
			popup.setDistance(items.get(i).getSnippet());
		}
		popup.show();
		return true;
	}
}
