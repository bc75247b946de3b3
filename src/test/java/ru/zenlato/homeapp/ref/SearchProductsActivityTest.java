/*
 * Checks product search: text typed in the box filters the product list by model name, category or
 * USP. Each row shows a name, a category path and a thumbnail, and tapping a row opens that
 * model's details. The list updates as soon as the text is set, with no looper run in between.
 */
package ru.zenlato.homeapp.ref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchProductsActivityTest {

	@Test
	public void typedTextFindsByModelCategoryOrUspAndARowOpensItsDetails() {
		// Installs the product data and images the search reads.
		Robolectric.setupActivity(MainActivity.class);
		SearchProductsActivity screen = Robolectric.setupActivity(SearchProductsActivity.class);
		EditText box = (EditText) screen.findViewById(R.id.edit_search_products);
		ListView list = screen.getListView();

		// Lower-case text still finds RF-S700 and RF-S710, so matching ignores case.
		box.setText("rf-s7");
		assertEquals(2, list.getAdapter().getCount());
		box.setText("Washing");
		assertEquals(3, list.getAdapter().getCount());
		box.setText("No Frost");
		assertEquals(3, list.getAdapter().getCount());
		// An empty box shows no rows, not every product.
		box.setText("");
		assertEquals(0, list.getAdapter().getCount());

		box.setText("HB-");
		// A null convertView makes the adapter build a fresh row, so the second call below
		// reflects the deleted file.
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("HB-100", ((TextView) row.findViewById(R.id.search_item_name)).getText().toString());
		assertEquals("Bread makers > Home bakery", ((TextView) row.findViewById(R.id.search_item_subname)).getText().toString());
		BitmapDrawable thumbnail = (BitmapDrawable) ((ImageView) row.findViewById(R.id.search_item_thumbnail)).getDrawable();
		// While the picture file exists, the thumbnail comes from it and not from the placeholder
		// resource.
		assertNotEquals(R.drawable.no_image, shadowOf(thumbnail.getBitmap()).getCreatedFromResId());
		new File("/data/data/ru.zenlato.homeapp.ref/product_page/images/hb_100.png").delete();
		row = list.getAdapter().getView(0, null, list);
		thumbnail = (BitmapDrawable) ((ImageView) row.findViewById(R.id.search_item_thumbnail)).getDrawable();
		assertEquals(R.drawable.no_image, shadowOf(thumbnail.getBitmap()).getCreatedFromResId());

		// Row 1 of the HB- results is HB-200, and its name travels as MODEL_NAME.
		shadowOf(list).performItemClick(1);
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("HB-200", details.getStringExtra("MODEL_NAME"));
	}
}
