package ru.zenlato.homeapp.ref;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import ru.zenlato.homeapp.ref.utils.ProductDBHelper;
import ru.zenlato.qr.ResultActivity;

/**
 * The start and main menu. On start it puts the bundled product database and images where
 * ProductDBHelper and the product screens read them.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Matches the scanner's answer in onActivityResult.
	 */
	private static final int REQUEST_SCAN = 0;
	private static final String IMAGE_ASSETS = "product_page/images";
	/**
	 * A fixed path inside the app's own data folder.
	 */
	private static final String IMAGE_PATH = "/data/data/ru.zenlato.homeapp.ref/product_page/images/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		final int[] buttons = { R.id.product_btn, R.id.usp_btn, R.id.ar_btn, R.id.btn_search_products, R.id.qr_btn };
		for (int id : buttons)
			findViewById(id).setOnClickListener(this);
		// Runs on every create, copying the data again over the files already there.
		installData();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_btn:
			startActivity(new Intent(this, ProductCategory.class));
			break;
		case R.id.usp_btn:
			startActivity(new Intent(this, USPCategory.class));
			break;
		case R.id.ar_btn:
			startActivity(new Intent(this, ArActivity.class));
			break;
		case R.id.btn_search_products:
			startActivity(new Intent(this, SearchProductsActivity.class));
			break;
		case R.id.qr_btn:
			// A barcode scanner app does the scan and answers with its text and format.
			try {
				// Handled by an external scanner app. If none is installed, the failure is only
				// logged and the tap does nothing.
				startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), REQUEST_SCAN);
			} catch (ActivityNotFoundException e) {
				Log.w("LGE", e);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_SCAN || resultCode != RESULT_OK)
			return;
		// ResultActivity reads the type, the time and the contents, in that order.
		ArrayList<String> result = new ArrayList<String>();
		// The scanner's extras: the format and the scanned text.
		result.add(data.getStringExtra("SCAN_RESULT_FORMAT"));
		result.add(DateFormat.getDateTimeInstance().format(new Date()));
		result.add(data.getStringExtra("SCAN_RESULT"));
		Intent intent = new Intent(this, ResultActivity.class);
		intent.putStringArrayListExtra("RESULT_STRING", result);
		startActivity(intent);
	}

	/**
	 * Copies the bundled products_info.db3 and product images from the assets, creating the
	 * folders. A failed copy is logged, and the screens then find no products or no images.
	 */
	private void installData() {
		try {
			// mkdirs lets the first run copy into folders that don't exist yet.
			new File(ProductDBHelper.DB_PATH).mkdirs();
			copyAsset(ProductDBHelper.DB_NAME, ProductDBHelper.DB_PATH + ProductDBHelper.DB_NAME);
			new File(IMAGE_PATH).mkdirs();
			// Every file directly under the images asset folder keeps its name in IMAGE_PATH.
			for (String name : getAssets().list(IMAGE_ASSETS))
				copyAsset(IMAGE_ASSETS + "/" + name, IMAGE_PATH + name);
		} catch (IOException e) {
			Log.e("LGE", "Installing the product data failed", e);
		}
	}

	private void copyAsset(String asset, String target) throws IOException {
		InputStream in = getAssets().open(asset);
		FileOutputStream out = new FileOutputStream(target);
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end of the asset, which ends the loop.
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.close();
		in.close();
	}
}
