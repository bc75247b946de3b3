/*
 * Checks the USP list screen: category buttons switch the list between two categories, and a row
 * opens its page in WebActivity. The second test first rewrites one row in the app's database,
 * then shows that a missing icon file still leaves the row readable.
 */
package ru.zenlato.homeapp.ref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.zenlato.homeapp.ref.utils.ProductDBHelper;

@RunWith(RobolectricTestRunner.class)
public class USPCategoryTest {

	@Test
	public void categoryButtonsSwitchTheListAndARowOpensItsPage() {
		// Installs the database the list reads.
		Robolectric.setupActivity(MainActivity.class);
		USPCategory screen = Robolectric.setupActivity(USPCategory.class);
		ListView list = screen.getListView();
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		TextView name = (TextView) row.findViewById(R.id.usp_item_textview);
		assertEquals("Total No Frost", name.getText().toString());
		// Index 0 of getCompoundDrawables is the left drawable, which must be set.
		assertNotNull(name.getCompoundDrawables()[0]);
		assertNotNull(((ImageView) row.findViewById(R.id.usp_item_thumbnail)).getDrawable());

		screen.findViewById(R.id.category_wm_btn).performClick();
		// The second category holds two items, and only its button stays selected.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(screen.findViewById(R.id.category_wm_btn).isSelected());
		assertFalse(screen.findViewById(R.id.category_ref_btn).isSelected());

		shadowOf(list).performItemClick(0);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		// The page, the screen title and the icon resource all travel to WebActivity as extras.
		assertEquals("file:///android_asset/usp/six_motion.html", page.getStringExtra("URL"));
		assertEquals("Features", page.getStringExtra("TITLE"));
		assertEquals(R.drawable.icon_usp, page.getIntExtra("ICON", 0));
	}

	@Test
	public void anItemWhoseIconIsMissingShowsWithoutIt() {
		Robolectric.setupActivity(MainActivity.class);
		// Opened read-write straight from the file MainActivity installed, and closed before the
		// screen starts so that the screen reads the changed row.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(ProductDBHelper.DB_PATH + ProductDBHelper.DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);
		// Points the Total No Frost row's icon at a file name that does not exist.
		db.execSQL("UPDATE usp_info SET icon = ? WHERE usp_code = ?", new Object[] { "missing.png", "total_nofrost" });
		db.close();
		USPCategory screen = Robolectric.setupActivity(USPCategory.class);
		ListView list = screen.getListView();
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Total No Frost", ((TextView) row.findViewById(R.id.usp_item_textview)).getText().toString());
		screen.findViewById(R.id.category_wm_btn).performClick();
		// Switching categories must still work after the row without its icon was shown.
		assertEquals(2, list.getAdapter().getCount());
	}
}
