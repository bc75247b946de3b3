/*
 * Checks the product details screen, which is opened for one model name passed in an intent. The
 * screen is kept as an ActivityController so a test can send it a configuration change. Its tab
 * host holds an overview of lines, links and logos, a picture gallery, and a spec page. Tests
 * check each tab's views and the clicks that start WebActivity or MainActivity. They also check
 * that an unknown model or a missing picture does not break opening and closing.
 */
package ru.zenlato.homeapp.ref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProductInfoActivityTest {

	/**
	 * Kept beside the activity so a test can replay a turn to landscape on the same screen.
	 */
	private ActivityController<ProductInfoActivity> controller;
	private ProductInfoActivity screen;

	@Before
	public void openDetails() {
		// Installs the product data and images the details screen reads.
		Robolectric.setupActivity(MainActivity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductInfoActivity.class)
				.putExtra("MODEL_NAME", "RF-S700");
		controller = Robolectric.buildActivity(ProductInfoActivity.class, intent).setup();
		screen = controller.get();
	}

	@Test
	public void overviewShowsTitleLinesLinksAndLogos() {
		assertEquals("Side-by-side", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
		// getCreatedFromResId tells which resource the shadow built the drawable from.
		assertEquals(R.drawable.ic_ref_sbs_title,
				shadowOf(((ImageView) screen.findViewById(R.id.title_icon)).getDrawable()).getCreatedFromResId());
		assertEquals("RF-S700", ((TextView) screen.findViewById(R.id.product_title)).getText().toString());
		assertNotNull(((ImageView) screen.findViewById(R.id.overview_image)).getDrawable());

		ViewGroup lines = (ViewGroup) screen.findViewById(R.id.product_usp_linkcontent);
		// A plain line, two USP links, a plain line, then the row of two logos.
		assertEquals(5, lines.getChildCount());
		assertEquals("Side-by-side, 600 l", ((TextView) lines.getChildAt(0)).getText().toString());
		TextView link = (TextView) lines.getChildAt(1);
		// The trailing space is part of the link text as the screen builds it.
		assertEquals("Total No Frost ", link.getText().toString());
		assertEquals(2, ((ViewGroup) lines.getChildAt(4)).getChildCount());
		assertNotNull(((ImageView) ((ViewGroup) lines.getChildAt(4)).getChildAt(0)).getDrawable());

		link.performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		// The link's target travels as the URL extra and points into the usp asset folder.
		assertEquals("file:///android_asset/usp/total_nofrost.html", page.getStringExtra("URL"));
		// A plain line is no link.
		lines.getChildAt(0).performClick();
		// Once the queue is empty, getNextStartedActivity gives null, so the plain line must have
		// started nothing.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void galleryIsAStripInPortraitAGridInLandscapeAndSpecLoadsOnItsTab() {
		TabHost tabs = screen.getTabHost();
		tabs.setCurrentTab(1);
		Idle.idle(500);
		// In portrait the pictures tab shows the gallery strip and hides the grid.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.product_gallery).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.product_gridview).getVisibility());
		assertNotNull(((ImageView) ((ImageSwitcher) screen.findViewById(R.id.gallery_switcher)).getCurrentView()).getDrawable());

		Configuration land = new Configuration(screen.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The checks read the same screen object afterwards, so they hold only if the activity
		// takes the change in place and is not recreated.
		controller.configurationChange(land);
		assertEquals(View.GONE, screen.findViewById(R.id.product_gallery).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.product_gridview).getVisibility());

		WebView spec = (WebView) screen.findViewById(R.id.webview);
		// The spec page stays empty until its tab opens; opening tab 2 loads it as data with a
		// base URL.
		assertEquals(null, shadowOf(spec).getLastLoadDataWithBaseURL());
		tabs.setCurrentTab(2);
		assertTrue(shadowOf(spec).getLastLoadDataWithBaseURL().data.contains("<h3>RF-S700</h3>"));
	}

	@Test
	public void titleLogoReturnsToMainMenu() {
		View logo = screen.findViewById(R.id.title_image);
		long now = SystemClock.uptimeMillis();
		// Coordinates are relative to the logo; a down and an up at the same time make one tap.
		logo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		logo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent main = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// CLEAR_TOP makes the start return to a main menu already on the back stack instead of
		// stacking a new one.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// Also where the logo does not sit at its row's top left corner.
		logo.offsetLeftAndRight(30);
		// The offset moves the logo 30 px within its row, while the touch stays at (10, 10) in the
		// logo's own coordinates and must still start the menu.
		logo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		logo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		assertNotNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aProductWithNoRowOrAMissingImageOpensAndCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductInfoActivity.class)
				.putExtra("MODEL_NAME", "XX-0000");
		// A model name with no row in the data must survive setup and destroy without throwing.
		Robolectric.buildActivity(ProductInfoActivity.class, intent).setup().destroy();

		intent.putExtra("MODEL_NAME", "RF-S700");
		// Runs the same lifecycle for a known model whose detail picture file is gone.
		new File("/data/data/ru.zenlato.homeapp.ref/product_page/images/detail_0.png").delete();
		Robolectric.buildActivity(ProductInfoActivity.class, intent).setup().destroy();
	}
}
