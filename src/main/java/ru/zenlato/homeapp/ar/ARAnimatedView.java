package ru.zenlato.homeapp.ar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ARAnimatedView extends ARStaticView {

	private Resources res;
	private ArrayList<Bitmap> anim = new ArrayList<Bitmap>();

	private int currentFrame = 0;
	private int maxFrame = 0;

	Timer t;
	AnimationManager manager;

	public ARAnimatedView(Context c, long time) {

		super(c);

		res = c.getResources();
		this.manager = new AnimationManager();

		t = new Timer();
		// The first tick comes 50 ms after construction, then every `time` ms. Each tick runs on
		// the Timer thread, not the UI thread.
		t.scheduleAtFixedRate(this.manager, 50, time);
	}

	@Override
	public void draw(Canvas c) {

		// maxFrame counts the frames added so far. With no frames nothing is drawn, so draw is
		// safe to call before addFrame.
		if (maxFrame != 0) {

			c.drawBitmap(anim.get(currentFrame), getX(), getY(), getP());

		}

	}

	public void addFrame(int ressource) {

		Bitmap image = BitmapFactory.decodeResource(res, ressource);
		anim.add(image);

		maxFrame++;

	}

	public Bitmap getAnim() {

		return anim.get(currentFrame);
	}

	class AnimationManager extends TimerTask {

		@Override
		public void run() {

			// Wraps the index after the last frame, and stays at 0 while there are no frames. With
			// three frames it runs 0, 1, 2, 0, 1, … The field is written once, so draw on the UI
			// thread never reads an index past the end.
			int nextFrame = currentFrame + 1;
			currentFrame = (nextFrame >= maxFrame) ? 0 : nextFrame;

		}

	}

}
