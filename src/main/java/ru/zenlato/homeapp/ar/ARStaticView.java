package ru.zenlato.homeapp.ar;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

/**
 * Base of everything drawn over the camera preview. ARLayout draws these views itself, so the
 * position is kept in plain fields here rather than moving the view by translation.
 */
public class ARStaticView extends View {

	/**
	 * getX and getY read these fields, so setX and setY never move the view itself.
	 */
	private float x = 0, y = 0;
	private Paint p = new Paint();
	/**
	 * Separate from View's own visibility. ARLayout sets it on every draw, and touches go only to
	 * views marked visible.
	 */
	private boolean visible = true;

	public ARStaticView(Context c) {
		super(c);
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public void setX(float x) {
		this.x = x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public void setY(float y) {
		this.y = y;
	}

	public Paint getP() {
		return p;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
