package ru.zenlato.homeapp.ar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import ru.zenlato.homeapp.ar.object.Popup;
import ru.zenlato.homeapp.ref.R;

public class LoadingPopup extends Popup {
	
	/**
	 * LoadingPopup Class Constructor
	 * 
	 * @param activity
	 *            The activity where POI will be shown
	 * @param baseView
	 *            The layout associates to activity where POI will be shown
	 * @param layoutToInflat
	 *            The layout to show
	 * @param inWidth
	 *            Width of the layout
	 * @param inHeight
	 *            Height of the layout
	 */
	public LoadingPopup(Activity activity, View baseView, int layoutToInflat,
			int inWidth, int inHeight) {
		super(activity, baseView, layoutToInflat, inWidth, inHeight);

		// The loading popup takes no focus and ignores outside touches, so it does not react to
		// input while shown.
		getPop().setFocusable(false);
		getPop().setOutsideTouchable(false);

		Drawable shape = activity.getResources().getDrawable(R.drawable.loadingbar_shape_bg);
		getPop().setBackgroundDrawable(shape);
	}
	
	public void show(int inX, int inY) {
		setX(inX);
		setY(inY);
		showPopUp();
	}
	private void showPopUp() {
		// CENTER gravity makes x and y offsets from the centre, so show(0, 0) centres the popup
		// over the base view's window.
		getPop().showAtLocation(getBaseView(), Gravity.CENTER, getX(), getY());
	}
}
