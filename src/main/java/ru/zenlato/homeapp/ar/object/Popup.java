package ru.zenlato.homeapp.ar.object;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow holding an inflated layout, shown over the window of the base view's activity.
 * It takes focus and closes on an outside touch unless a subclass says otherwise.
 */
public class Popup {

	private PopupWindow pop;
	private View layout;
	private View baseView;
	private int x = 0, y = 0;

	public Popup(Activity activity, View baseView, int layoutToInflat, int inWidth, int inHeight) {
		this.baseView = baseView;
		// With no parent, the root's layout attributes are dropped; the popup's width and height
		// come from inWidth and inHeight.
		layout = activity.getLayoutInflater().inflate(layoutToInflat, null);
		pop = new PopupWindow(layout, inWidth, inHeight);
		// Focus lets the back key reach the popup and close it.
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				Popup.this.onDismiss();
			}
		});
	}

	public PopupWindow getPop() {
		return pop;
	}

	public View getLayout() {
		return layout;
	}

	public View getBaseView() {
		return baseView;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void show(int inX, int inY) {
		setX(inX);
		setY(inY);
		// With NO_GRAVITY, x and y are offsets from the window's top-left corner.
		pop.showAtLocation(baseView, Gravity.NO_GRAVITY, x, y);
	}

	public void dismiss() {
		pop.dismiss();
	}

	/** Called once the window has closed. */
	public void onDismiss() {
	}
}
