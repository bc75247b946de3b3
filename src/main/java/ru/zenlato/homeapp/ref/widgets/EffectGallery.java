/*
 * Gallery variant that overlaps its items and pushes each child back in depth in proportion to its
 * distance from the centre, so the middle item looks largest. The per-child transform comes from
 * getChildStaticTransformation using a Camera shared by all instances. Flings are turned into
 * single D-pad steps, so a fling moves the selection by one item.
 */
package ru.zenlato.homeapp.ref.widgets;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class EffectGallery extends Gallery{

	/**
	 * Static, so all instances share one Camera, which each constructor replaces; save and restore
	 * around each transform keep translations from piling up.
	 */
	private static Camera camera;
	
	public EffectGallery(Context context) {
		this(context, null);
	}
	
	public EffectGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public EffectGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		camera = new Camera();
		// Negative spacing makes neighbouring children overlap by 17 pixels.
		this.setSpacing(-17);
	}
	
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		final int mCenter = (this.getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		final int childCenter = child.getLeft() + (child.getWidth()/2);
		final int childWidth = child.getWidth();
		t.clear();
	    t.setTransformationType(Transformation.TYPE_MATRIX);
		// Distance from the content centre measured in child widths: with a content centre of 240,
		// a child centre of 360 and a width of 120, rate is 1 and zoomAmount is 200.
		final float rate = Math.abs((float)(mCenter - childCenter) / childWidth);
		
		camera.save();
		final Matrix matrix = t.getMatrix();
		float zoomAmount = (float) (rate * 200.0);
		// Positive z moves the child away from the viewer, so it is drawn smaller; a centred child
		// with rate 0 keeps its size.
		camera.translate(0.0f, 0.0f, zoomAmount);
		camera.getMatrix(matrix);
		// Shifts the pivot before the camera matrix and back after it, so the scaling happens
		// around the child's centre rather than around the origin.
		matrix.preTranslate(-(childWidth/2), -(child.getHeight()/2));
		matrix.postTranslate((childWidth/2), (child.getHeight()/2));
		camera.restore();
		return true;  
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int kcode;
		// A finger moving right shows the previous item, as a left D-pad press does; velocity is
		// ignored, so each fling moves exactly one step.
		if(e2.getX() > e1.getX()) {
			kcode = KeyEvent.KEYCODE_DPAD_LEFT;
		}
		else {
			kcode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown( kcode, null);		
		return true;
	}
	
}
