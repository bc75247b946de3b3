package ru.zenlato.homeapp.ref.widgets;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through (centerX, centerY), from fromDegrees to toDegrees.
 * With reverse the view moves back by depthZ as it turns; otherwise it comes forward from depthZ.
 */
public class Rotate3dAnimation extends Animation {

	private final float fromDegrees, toDegrees, centerX, centerY, depthZ;
	private final boolean reverse;
	private Camera camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// A fresh Camera each time the animation starts.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final Matrix matrix = t.getMatrix();
		// save and restore keep one frame's translation and rotation from carrying into the next.
		camera.save();
		// With reverse, depth grows from 0 to depthZ as the view turns away; otherwise it shrinks
		// from depthZ to 0.
		camera.translate(0.0f, 0.0f, depthZ * (reverse ? interpolatedTime : 1.0f - interpolatedTime));
		// Linear in time: 0 to 90 degrees is at 45 halfway through.
		camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		// Turns about the centre rather than the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		// Together with preTranslate, this moves the centre to the origin, applies the turn and
		// moves it back.
		matrix.postTranslate(centerX, centerY);
	}
}
