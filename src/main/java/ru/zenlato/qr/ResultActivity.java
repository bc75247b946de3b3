/*
 * Shows a decoded QR result passed in through intent extras: the scanned bitmap, a type, a time
 * and the decoded contents, plus a button that closes the screen. onCreate inflates the layout,
 * wires the button and fills the views, and onDestroy recycles the bitmap the activity received.
 */
package ru.zenlato.qr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.ResultMetadataType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import ru.zenlato.homeapp.ref.R;

public final class ResultActivity extends Activity implements OnClickListener {

	private static final Set<ResultMetadataType> DISPLAYABLE_METADATA_TYPES = new HashSet<ResultMetadataType>(
			5);
	static {
		DISPLAYABLE_METADATA_TYPES.add(ResultMetadataType.ISSUE_NUMBER);
		DISPLAYABLE_METADATA_TYPES.add(ResultMetadataType.SUGGESTED_PRICE);
		DISPLAYABLE_METADATA_TYPES
				.add(ResultMetadataType.ERROR_CORRECTION_LEVEL);
		DISPLAYABLE_METADATA_TYPES.add(ResultMetadataType.POSSIBLE_COUNTRY);
	}

	/**
	 * Kept as a field so onDestroy can free its pixel memory.
	 */
	private Bitmap qrcode;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			finish();
			break;
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(qrcode != null) {
			// Frees the bitmap's pixel memory, and the field is nulled so this instance will not
			// recycle it a second time.
			qrcode.recycle();
			qrcode = null;
		}			
	}


	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.qr_result);
		Button finishBtn = (Button) findViewById(R.id.return_button);
		finishBtn.setOnClickListener(this);
		showResultView();
	}

	private void showResultView() {
		// The launching intent must carry extras with a RESULT_STRING list of at least three
		// entries: index 0 goes to the type view, 1 to the time view and 2 to the contents view. A
		// missing CODE_BITMAP falls back to the app icon.
		qrcode = getIntent().getExtras().getParcelable("CODE_BITMAP");
		ArrayList<String> arrayResult = getIntent().getExtras()
				.getStringArrayList("RESULT_STRING");

		ImageView barcodeImageView = (ImageView) this
				.findViewById(R.id.barcode_image_view);
		if (qrcode == null) {
			barcodeImageView.setImageResource(R.drawable.icon);
		} else {
			barcodeImageView.setImageBitmap(qrcode);
		}
		TextView typeTextView = (TextView) this
				.findViewById(R.id.type_text_view);
		typeTextView.setText(arrayResult.get(0));

		TextView timeTextView = (TextView) this
				.findViewById(R.id.time_text_view);
		timeTextView.setText(arrayResult.get(1));

		String contents_str = arrayResult.get(2);
		TextView contentsTextView = (TextView) this
				.findViewById(R.id.contents_text_view);
		contentsTextView.setText(contents_str);
		// The text shrinks by 1 sp for every four characters, starting from 32 sp with a floor of
		// 22: 20 characters give 27 sp, and 40 or more give 22 sp.
		int scaledSize = Math.max(22, 32 - contents_str.length() / 4);
		contentsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaledSize);
	}
}
