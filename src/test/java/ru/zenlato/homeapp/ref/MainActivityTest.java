/*
 * Checks the main menu. Starting it installs the product database and images, and each menu button
 * starts its own screen. The scan button goes out to an external scanner and then on to a result
 * screen. Started activities are read back from the activity's shadow, and each
 * getNextStartedActivity call takes one entry off its queue.
 */
package ru.zenlato.homeapp.ref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import ru.zenlato.homeapp.ref.utils.ProductDBHelper;
import ru.zenlato.qr.ResultActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startInstallsDataAndEachButtonStartsItsScreen() {
		File db = new File(ProductDBHelper.DB_PATH + ProductDBHelper.DB_NAME);
		File image = new File("/data/data/ru.zenlato.homeapp.ref/product_page/images/rf_s700.png");
		// Both files are deleted first, so the checks below prove that this start wrote them and
		// that they were not left behind by an earlier test.
		db.delete();
		image.delete();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertTrue(db.length() > 0);
		assertTrue(image.length() > 0);

		// The two arrays pair up by position: the button at index i must start the screen at index
		// i.
		int[] buttons = { R.id.product_btn, R.id.usp_btn, R.id.ar_btn, R.id.btn_search_products };
		Class<?>[] screens = { ProductCategory.class, USPCategory.class, ArActivity.class, SearchProductsActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void scannedCodeShowsItsResultAndReturnCloses() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.qr_btn).performClick();
		assertEquals("com.google.zxing.client.android.SCAN", shadowOf(main).getNextStartedActivity().getAction());
		// The for-result record holds the request that receiveResult needs in order to answer it.
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();

		// Hands back a successful scan, as the scanner would; the menu then starts its result
		// screen with the scanned text and format.
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "https://example.com/product/42").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
		Intent shown = shadowOf(main).getNextStartedActivity();
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shown).setup().get();
		assertEquals("QR_CODE", ((TextView) result.findViewById(R.id.type_text_view)).getText().toString());
		assertTrue(((TextView) result.findViewById(R.id.time_text_view)).getText().length() > 0);
		TextView contents = (TextView) result.findViewById(R.id.contents_text_view);
		assertEquals("https://example.com/product/42", contents.getText().toString());
		// 30 characters: 32 - 30 / 4 = 25 sp
		assertEquals(25f * result.getResources().getDisplayMetrics().scaledDensity, contents.getTextSize(), 0.01f);

		result.findViewById(R.id.return_button).performClick();
		assertTrue(result.isFinishing());
	}

	@Test
	public void cancelledScanOrNoScannerShowsNothing() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.qr_btn).performClick();
		// Drops the plain record of the scan start, so the check below sees only what the
		// cancelled result might start.
		shadowOf(main).getNextStartedActivity();
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());

		// From here on, starting an intent that no installed activity resolves throws, as on a
		// device with no scanner; the click must absorb this and leave exactly one log entry.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.qr_btn).performClick();
		assertEquals(1, ShadowLog.getLogsForTag("LGE").size());
	}
}
