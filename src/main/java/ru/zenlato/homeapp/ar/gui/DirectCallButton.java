/*
 * Draws a translucent rounded call button holding an icon and a text label, and reports
 * touch-downs inside its bounds. updateLayout must run before draw, since it fixes both the bounds
 * and the text position that draw uses.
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
import android.graphics.Region;
import android.view.MotionEvent;

import ru.zenlato.homeapp.ar.ARStaticView;
import ru.zenlato.homeapp.ref.R;

public class DirectCallButton extends ARStaticView {
	private int icon;
	private Bitmap image;
	private Resources res;
	private String text;
	private float textY = 0, textX;
	private final int margin = 3;
	
	public DirectCallButton(Context context) {
		super(context);
		res = getResources();
		text = res.getString(R.string.ar_direct_call);
		setIcon(R.drawable.ar_call);
		getP().setAntiAlias(true);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				Region r = new Region(getLeft(), getTop(), getRight(), getBottom());
				return r.contains((int) event.getX(), (int) event.getY());
		}
		return false;
	}
	public void draw(Canvas canvas) {
		getP().setColor(Color.BLACK);
		getP().setAlpha(100);
		RectF rectDest = new RectF(getX(), getY(), getX() + getWidth(), getY() + getHeight());
		canvas.drawRoundRect(rectDest, margin, margin, getP());
		getP().setAlpha(255);
		canvas.drawBitmap(getImage(), getLeft() + margin, getTop() + margin, getP());
		getP().setColor(Color.WHITE);
		getP().setAlpha(255);
		canvas.drawText(text, textX, textY, getP());
	}
	/**
	 * Treats the current X as the right edge: each call moves X left by the width, so X must be
	 * reset before calling again.
	 */
	public void updateLayout() {
		final int height = getImage().getHeight() + margin * 2;
		Rect textBox = new Rect();
		// Example: a 40 px icon gives height 46 and text size 23. The label then starts at X plus
		// the icon width plus 12, with its baseline at Y plus 30, since 46/3 is 15 in integer
		// division.
		getP().setTextSize(height >> 1);
		getP().getTextBounds(text, 0, text.length(), textBox);
		final int width = textBox.width() + getImage().getWidth() + margin * 8;
		int x = (int)getX() - width;
		setX(x);
		layout((int)getX(), (int)getY(), 
				(int)getX() + width, 
				(int)getY() + height);
		textX = getX() + getImage().getWidth() + margin * 4;
		textY = getY() + (height / 3) * 2;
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
}
