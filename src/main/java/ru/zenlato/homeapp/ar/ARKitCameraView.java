/*
 * Shows the live camera preview on this surface. startPreview registers a surface callback: when
 * the surface is created the camera opens and binds to the holder, a size change starts the
 * preview, and destruction releases the camera through closeCamera.
 */
package ru.zenlato.homeapp.ar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ARKitCameraView extends SurfaceView{

	
	SurfaceHolder previewHolder;
	Camera camera;
	
	public ARKitCameraView(Context context) {
		super(context);
		
	}
	
	public ARKitCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	public void startPreview() {
		previewHolder = this.getHolder();
		// Declares that the camera pushes its preview frames into the surface.
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		previewHolder.addCallback(this.surfaceHolderListener);
		this.setBackgroundColor(Color.TRANSPARENT);
	}
	
	public void closeCamera() {
		if ( camera != null ){
			// Detaches the frame callback before release; nulling the field afterwards lets
			// closeCamera run twice, from surfaceDestroyed and directly, without touching a
			// released camera.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}
	
	@Override
	public void dispatchDraw(Canvas c) {
		
		super.dispatchDraw(c);
	}
	
	SurfaceHolder.Callback surfaceHolderListener = new SurfaceHolder.Callback() {
		public void surfaceCreated(SurfaceHolder holder) {
			camera = Camera.open();
			try {
				camera.setPreviewDisplay(previewHolder);
			} catch (Throwable t) {
				// A binding failure is only logged, and the camera stays open until the surface is
				// destroyed.
				android.util.Log.w("LGE", t);
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			camera.startPreview();
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			closeCamera();
		}
	};
}
