/*
 * Image view that acts as a home button: a touch that starts on it and is then released brings
 * MainActivity to the front. The down flag ties the release to a press this view accepted.
 */
package ru.zenlato.homeapp.ref.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import ru.zenlato.homeapp.ref.MainActivity;

public class LogoImageView extends ImageView {

	private Activity activity;
	private boolean down = false;
	
	public LogoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The hosting context must be an Activity, because it is used to start MainActivity.
		activity = (Activity)context;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The event coordinates are view-local, so the region is the view's own size.
			Region region = new Region(0, 0, getWidth(), getHeight());
			if(region.contains((int)event.getX(), (int)event.getY())){
				down = true;
				// Returning true claims the gesture, so the matching ACTION_UP is delivered here.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release with no accepted press is ignored and returns false.
			if(!down) break;
			down = false;			
			Intent mainIntent = new Intent(activity, MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and finishes the
			// activities above it instead of stacking a new copy.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(mainIntent);
			return true;
		}
		return false;
	}

}
