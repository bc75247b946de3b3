/*
 * Draws a map cursor: its bitmap, a filled bar from the cursor's bottom down to the visible
 * window's bottom, and, while sliding, a distance label to the cursor's left. setIcon decodes the
 * bitmap that updateLayout sizes the view to and draw paints, so the icon must be set before
 * either of them runs.
 */
package ru.zenlato.homeapp.ar.gui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import ru.zenlato.homeapp.ar.ARStaticView;

public class Cursor extends ARStaticView {
	private int icon;
	private Resources res = getResources();
	private Bitmap image;
	
	public Cursor(Context context, int resIcon) {
		super(context);
		setIcon(resIcon);
		getP().setAntiAlias(true);
	}
	/**
	 * Sizes the view to the bitmap at the current X and Y; call it again after setIcon or after
	 * the cursor moves.
	 */
	public void updateLayout() {
		layout((int)getX(), (int)getY(), 
				(int)getX() + getImage().getWidth(), 
				(int)getY() + getImage().getHeight());
	}
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
		image = BitmapFactory.decodeResource(res, icon);
	}
	public Bitmap getImage() {
		return image;
	}
	public void draw(Canvas canvas, boolean inSlide, float distance, RectF visibleWindow) {
		if (isVisible()) {
			// draw progress bar
			RectF rectProgress = new RectF(visibleWindow.left, getY() + getHeight(), 
					visibleWindow.right, visibleWindow.bottom);
			// The colour has no alpha byte, so the setAlpha(255) on the next line is what makes
			// the bar opaque.
			getP().setColor(0xef2d8f);
			getP().setAlpha(255);
			canvas.drawRect(rectProgress, getP());
			// draw bitmap
			canvas.drawBitmap(getImage(), getX(), getY(), getP());
			// draw distance
			if (inSlide) {
				final float 	bordureX = 5,
								bordureY = 5, 
								fixY = -6;
				Rect textBox = new Rect();
				String dist = mOrKm(distance);
				getP().getTextBounds(dist, 0, dist.length(), textBox);
				getP().setColor(Color.BLACK);
				getP().setAlpha(100);
				// The box ends 2 px left of the cursor and is centred vertically in the window,
				// then raised by fixY.
				canvas.drawRect(getLeft() - 2*bordureX - textBox.width(), 
						visibleWindow.top + (visibleWindow.bottom - visibleWindow.top)/2.0f - bordureY + fixY, 
						getLeft() - 2, 
						visibleWindow.top + (visibleWindow.bottom - visibleWindow.top)/2.0f + textBox.height() + bordureY + fixY, 
						getP());
				getP().setColor(Color.WHITE);
				getP().setAlpha(255);
				canvas.drawText(dist, 
						getLeft() - textBox.width() - 5, 
						visibleWindow.top + (visibleWindow.bottom - visibleWindow.top)/2.0f + textBox.height() + fixY, getP());
			}
		}
	}
	private String mOrKm(float distance) {
		// rule: if distance > 1000 then km else m
		float tmpDistance = distance;
		String result;
		// Example: 1534.7 gives round(153.47)/100 = 1.53 km, while exactly 1000 stays in metres as
		// 1000 m.
		if (distance > 1000) {
			tmpDistance = tmpDistance/1000;
			result = Math.round(100.0f * tmpDistance)/100.0f +" km";
		} else
			result = Math.round(tmpDistance) +" m";
		return result;
	}
}
