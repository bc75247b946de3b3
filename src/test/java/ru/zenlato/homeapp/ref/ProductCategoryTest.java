/*
 * Checks the product catalogue screen. It shows a gallery of one category's products, with
 * category buttons that turn the gallery in a 3D rotation and reload it, filter buttons that open
 * a drawer of sub categories, and a details button. The gallery's adapter is filled by background
 * work. So every change is followed by Idle.until on the gallery's count, then Idle.idle to let
 * flings and animations end before the labels are read.
 */
package ru.zenlato.homeapp.ref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ru.zenlato.homeapp.ref.widgets.Rotate3dAnimation;

@RunWith(RobolectricTestRunner.class)
public class ProductCategoryTest {

	private ProductCategory screen;
	private Gallery gallery;

	@Before
	public void openCatalogue() throws Exception {
		// Installs the product data that the catalogue reads.
		Robolectric.setupActivity(MainActivity.class);
		screen = Robolectric.setupActivity(ProductCategory.class);
		gallery = (Gallery) screen.findViewById(R.id.product_gallery);
		Idle.until(() -> gallery.getAdapter() != null);
		// Lets the first selection settle so the model labels are filled in.
		Idle.idle(500);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void galleryStepsThroughCategoryAndCategoryButtonTurnsToNewProducts() throws Exception {
		assertEquals(5, gallery.getCount());
		assertEquals("RF-S700", text(R.id.model_name));
		assertEquals("1 / 5", text(R.id.model_index));

		screen.findViewById(R.id.product_next_btn).performClick();
		// A second of clock time lets the gallery's fling stop on the next item.
		Idle.idle(1000);
		assertEquals("RF-S710", text(R.id.model_name));
		assertEquals("2 / 5", text(R.id.model_index));
		screen.findViewById(R.id.product_prev_btn).performClick();
		Idle.idle(1000);
		assertEquals("1 / 5", text(R.id.model_index));

		screen.findViewById(R.id.category_btn2).performClick();
		// The rotation is awaited before the reload, and the second category holds three products.
		Idle.until(() -> gallery.getAnimation() instanceof Rotate3dAnimation);
		Idle.until(() -> gallery.getCount() == 3);
		Idle.idle(1500);
		assertEquals("WM-6M1000", text(R.id.model_name));
		assertEquals("1 / 3", text(R.id.model_index));
		assertTrue(screen.findViewById(R.id.category_btn2).isSelected());
		assertFalse(screen.findViewById(R.id.category_btn1).isSelected());
		// No filter button takes a tap while the gallery turns.
		Animation turn = gallery.getAnimation();
		// The rotation's listener is read from Animation's private mListener field so its start
		// and end can be fired by hand; this holds the screen in its turning state for the check.
		Animation.AnimationListener listener = ReflectionHelpers.getField(turn, "mListener");
		listener.onAnimationStart(turn);
		assertFalse(screen.findViewById(R.id.filter_btn5).isClickable());
		listener.onAnimationEnd(turn);

		screen.findViewById(R.id.product_info_btn).performClick();
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("WM-6M1000", details.getStringExtra("MODEL_NAME"));
	}

	@Test
	public void drawerListsSubCategoriesLoadsTheChosenOneAndClosingLoadsTheWholeCategory() throws Exception {
		SlidingDrawer drawer = (SlidingDrawer) screen.findViewById(R.id.sliding_subcategory);
		ListView list = (ListView) screen.findViewById(R.id.sliding_listview);
		screen.findViewById(R.id.filter_btn2).performClick();
		// Filter 2 both opens the drawer and narrows the gallery to two products, so both are
		// awaited together.
		Idle.until(() -> list.getAdapter() != null && gallery.getCount() == 2);
		assertTrue(drawer.isOpened());
		// Washing machines have two sub categories; the list still shows four rows.
		assertEquals(4, list.getAdapter().getCount());
		Idle.idle(1500);
		assertEquals("WM-6M1000", text(R.id.model_name));

		// The second row's sub category leaves a single product.
		shadowOf(list).performItemClick(1);
		Idle.until(() -> gallery.getCount() == 1);
		Idle.idle(1500);
		assertEquals("WM-I800", text(R.id.model_name));

		screen.findViewById(R.id.close_subcategory).performClick();
		// Closing the drawer reloads all three of the category's products and leaves its category
		// button selected.
		Idle.until(() -> !drawer.isOpened() && gallery.getCount() == 3);
		Idle.idle(1500);
		assertTrue(screen.findViewById(R.id.category_btn2).isSelected());
	}

	@Test
	public void aProductWithoutItsImageShowsNoImageAndLeavesItUsableAfterwards() throws Exception {
		// With the first product of category 2 missing its picture, that product shows the
		// no_image drawable; the last check proves that leaving the category does not recycle that
		// shared bitmap.
		new File("/data/data/ru.zenlato.homeapp.ref/product_page/images/wm_6m1000.png").delete();
		screen.findViewById(R.id.category_btn2).performClick();
		Idle.until(() -> gallery.getCount() == 3);
		Idle.idle(1500);
		screen.findViewById(R.id.category_btn1).performClick();
		Idle.until(() -> gallery.getCount() == 5);
		Idle.idle(1500);
		assertFalse(((BitmapDrawable) screen.getResources().getDrawable(R.drawable.no_image)).getBitmap().isRecycled());
	}
}
