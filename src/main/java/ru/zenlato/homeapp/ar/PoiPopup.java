package ru.zenlato.homeapp.ar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import ru.zenlato.homeapp.ar.object.PoiAttributes;
import ru.zenlato.homeapp.ar.object.Popup;
import ru.zenlato.homeapp.ar.tools.POIDBAdapter;
import ru.zenlato.homeapp.ref.ArActivity;
import ru.zenlato.homeapp.ref.ArMapActivity;
import ru.zenlato.homeapp.ref.ArResource;
import ru.zenlato.homeapp.ref.MessageDialog;
import ru.zenlato.homeapp.ref.R;

/**
 * This class is used for display Poi information
 * 
 */
public class PoiPopup extends Popup implements View.OnClickListener {

	/** Phone number of POI **/
	private String phoneNumber;
	/** Distance from current location to POI **/
	private String distance;

	/** Category of POI **/
	private int category = 0;
	/** Popup only used for POI loading **/
	private LoadingPopup pd;
	/** Enable to check monitor information to be displayed or not **/
	private boolean alreadyUpdate = false;
	/** Activity where the popup is shown **/
	private Activity parentActivity;
	/** ID of POI **/
	private int index;
	
	private ImageView iconView;

	/**
	 * PoiPopup Class Constructor
	 * 
	 * @param activity
	 *            The activity where POI will be shown.
	 * @param baseView
	 *            The layout associates to activity where POI will be shown.
	 * @param layoutToInflat
	 *            The layout to show
	 * @param inWidth
	 *            Width of the layout
	 * @param inHeight
	 *            Height of the layout
	 * @param id
	 *            POI id
	 */
	public PoiPopup(Activity activity, View baseView, int layoutToInflat,
			int inWidth, int inHeight, int id) {
		super(activity, baseView, layoutToInflat, inWidth, inHeight);
		parentActivity = activity;
		index = id;

		// Display "Goto Market" button
		ImageButton mapBtn = (ImageButton) getLayout().findViewById(R.id.map_btn);
		mapBtn.setOnClickListener(this);

		iconView = (ImageView)getLayout().findViewById(R.id.image);
		
		getPop().setAnimationStyle(android.R.style.Animation_Dialog);
		Drawable shape = activity.getResources().getDrawable(R.drawable.popup_shape_bg);
		getPop().setBackgroundDrawable(shape);
	}

	@Override
	public void onClick(View inView) {
		// Tapping the phone text and tapping the call button both open the same confirmation
		// dialog.
		switch (inView.getId()) {
		case R.id.tel:
		case R.id.call_btn:
			actionCall();
			break;

		case R.id.map_btn:
			// moveToMarket
			if(parentActivity.getClass() == ArMapActivity.class) {
				ArMapActivity arMapActivity = (ArMapActivity) parentActivity;
				arMapActivity.moveToMarket(index);
			} else if(parentActivity.getClass() == ArActivity.class) {
				ArActivity arViewActivity = (ArActivity) parentActivity;
				arViewActivity.moveToMarket(index);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDismiss() {
		
		super.onDismiss();
		// Assumes the icon drawable is the BitmapDrawable set by setImage. After recycling, the
		// next show must decode a new bitmap before displaying.
		Bitmap bitmaptmp = ((BitmapDrawable)iconView.getDrawable()).getBitmap();
		
		if(null != bitmaptmp) {
			bitmaptmp.recycle();
		}
	}
	
	public void show() {
		show(0, 0);
	}
	
	@Override
	public void show(int inX, int inY) {

		setX(inX);
		setY(inY);
		
		// The first show queries the database behind a loading popup. Later shows reuse the filled
		// fields and only decode the icon again, because dismissing recycled the previous icon
		// bitmap.
		if (false == alreadyUpdate) {
			popupUpdate();
		} else {
			setImage(category);
			showPopUp();
		}
	}

	private void showPopUp() {
		// With BOTTOM | LEFT gravity, x and y are offsets from the bottom-left corner, so show()
		// places the popup in that corner.
		getPop().showAtLocation(getBaseView(), Gravity.BOTTOM | Gravity.LEFT,
				getX(), getY());
	}

	public void popupUpdate() {
		pd = new LoadingPopup(parentActivity, getBaseView(),
				R.layout.loadingbar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pd.show(0, 0);

		// The database read runs on a new thread. The popup is then shown through the handler so
		// that showPopUp runs on the handler's thread.
		new Thread() {
			public void run() {
				getFromDB(index);
				uiThreadCallback.post(runInUIThread);
			}
		}.start();
	}

	// Hides the loading popup and shows the POI popup
	final Runnable runInUIThread = new Runnable() {
		public void run() {
			// The loading popup is dismissed before the POI popup appears, so both are never shown
			// together.
			pd.dismiss();
			showPopUp();
		}
	};

	// Handler bound to the UI thread
	final Handler uiThreadCallback = new Handler();

	/**
	 * Get POI information from DB and fill the popup
	 * 
	 * @param index
	 *            POI id
	 */
	public void getFromDB(int index) {
		POIDBAdapter dbManager = new POIDBAdapter(parentActivity);
		PoiAttributes attribute = dbManager.getPOIAttributes(index);

		// An empty name marks a failed lookup. alreadyUpdate then stays false, so the next show
		// queries the database again.
		if (!"".equals(attribute.getName())) {
			setTitle(attribute.getName());
			setTel(attribute.getTel());
			setURL(attribute.getWeb());
			setMetro(attribute.getMetro());
			setOfficeTime(attribute.getTime());
			setAddress(attribute.getAddress());
			setDescription(attribute.getDescription());
			setSubDescription(attribute.getSubDescription());
			setImage(attribute.getCategory());

			alreadyUpdate = true;
		} else {
			setImage(0);
			setDistance("");
			setTitle("Error while downloading information.");
			alreadyUpdate = false;
		}
	}

	/**
	 * Set POI title on the poi view
	 * 
	 * @param title
	 *            title
	 */
	private void setTitle(String title) {
		TextView view = (TextView) getLayout().findViewById(R.id.title);

		// The distance is appended to the title, so setDistance must run before the title is set.
		// For example, "Cafe" with "350m" gives "Cafe[350m]".
		view.setText(title + this.distance);
	}

	/**
	 * Set Tel information on the poi view
	 * 
	 * @param tel
	 *            telephone
	 */
	private void setTel(String tel) {
		phoneNumber = tel;
		LinearLayout ll = (LinearLayout) getLayout().findViewById(R.id.tel_layout);
		
		// A number of two characters or fewer counts as absent, and the phone row keeps the
		// layout's visibility.
		if (phoneNumber.length() > 2) {
			ll.setVisibility(View.VISIBLE);
			TextView view = (TextView) getLayout().findViewById(R.id.tel);
			view.setText(phoneNumber);
			view.setOnClickListener(this);
			
			ImageButton btn_call = (ImageButton) getLayout().findViewById(R.id.call_btn);
			btn_call.setOnClickListener(this);
		}
	}

	/**
	 * Set URL information on the poi view
	 * 
	 * @param url
	 *            url
	 */
	private void setURL(String url) {
		// Empty values leave their views at the layout's default visibility. Address is the only
		// field shown even when empty.
		if (url.length() > 0) {
			TextView view = (TextView) getLayout().findViewById(R.id.www_url);
			view.setVisibility(View.VISIBLE);
			view.setText(url);
		}
	}

	/**
	 * Set distance on the poi view
	 * 
	 * @param distance
	 *            distance to the poi
	 */
	public void setDistance(String distance) {
		// Wraps the value in brackets, for example "350m" becomes "[350m]". An empty value gives
		// "[]".
		this.distance = "[" + distance + "]";
	}

	/**
	 * Set address information on the popup layout
	 * 
	 * @param address
	 *            address
	 */
	private void setAddress(String address) {
		TextView view = (TextView) getLayout().findViewById(R.id.address);
		view.setVisibility(View.VISIBLE);
		view.setText(address);
	}

	/**
	 * Set Metro information on the popup layout
	 * 
	 * @param metro
	 *            nearest subway station to POI
	 */
	private void setMetro(String metro) {
		if (metro.length() > 0) {
			TextView view = (TextView) getLayout().findViewById(R.id.metro);
			view.setVisibility(View.VISIBLE);
			view.setText(metro);
		}
	}

	/**
	 * Set Office time information on the popup layout
	 * 
	 * @param time
	 *            office time
	 */
	private void setOfficeTime(String time) {
		if (time.length() > 0) {
			TextView view = (TextView) getLayout().findViewById(R.id.office_time);
			view.setVisibility(View.VISIBLE);
			view.setText(time);
		}
	}

	/**
	 * Set Description attribute on the popup layout
	 * 
	 * @param description
	 *            Description
	 */
	private void setDescription(String description) {
		if (description.length() > 0) {
			TextView view = (TextView) getLayout().findViewById(R.id.description);
			view.setVisibility(View.VISIBLE);
			view.setText(description);
		}
	}

	private void setSubDescription(String description) {
		if (description.length() > 0) {
			TextView view = (TextView) getLayout().findViewById(R.id.sub_description);
			view.setVisibility(View.VISIBLE);
			view.setText(description);
		}
	}
	
	/**
	 * Set image and field on the poi view
	 * 
	 * @param icon
	 *            POI category used as icon index
	 */
	private void setImage(int icon) {

		category = icon;

		// The category is used directly as an index into hICON_IDS, so it must be within that
		// array. 0 is the icon used on failure. Each call decodes a new bitmap.
		Bitmap bitmaptmp = BitmapFactory.decodeResource(
				parentActivity.getResources(), ArResource.hICON_IDS[icon]);
		iconView.setImageBitmap(bitmaptmp);
	}
	
	/**
	 * Set icon URL on the poi view
	 * 
	 * @param _url
	 *            icon URL
	 */
	private void setImageURL(String _url) {
		iconView.setImageBitmap(telechargerImage(_url));
	}

	/**
	 * Download an URL image from internet
	 * 
	 * @param _url
	 *            image URL
	 * @return Bitmap if download succeed else null
	 */
	private Bitmap telechargerImage(String _url) {
		// Runs the network request on the calling thread. Returns null when an IOException occurs.
		URL myFileUrl = null;
		Bitmap bmImg = null;
		try {
			myFileUrl = new URL(_url);
			URLConnection conn = myFileUrl.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bmImg = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (IOException e) {
			Log.e("Erreur", "Erreur IO");
		}
		return bmImg;
	}

	/**
	 * Call to PhoneNumber
	 * 
	 */
	private void actionCall() {

		// The user must confirm in a dialog before ACTION_CALL dials the number directly.
		MessageDialog.Builder customBuilder = new MessageDialog.Builder(parentActivity);
		customBuilder
				.setMessage(R.string.msg_check_call)
				.setNegativeButton(
						parentActivity.getString(R.string.button_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								dialog.cancel();
							}
						})
				.setPositiveButton(parentActivity.getString(R.string.button_call),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								try {
									dialog.dismiss();
									
									final Intent callIntent = new Intent(
											Intent.ACTION_CALL);
									callIntent.setData(Uri.parse("tel://"
											+ phoneNumber));
									parentActivity.startActivity(callIntent);
								} catch (ActivityNotFoundException activityException) {
									Log.e("LGE", "Call failed",
											activityException);
								}
							}
						});
		MessageDialog alert = customBuilder.create();
		alert.show();
	}
}
