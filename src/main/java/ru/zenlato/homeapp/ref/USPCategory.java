/*
 * Shows the USP entries of one product category in a list, with five image buttons to switch
 * category; tapping a row opens its asset page in WebActivity. onCreate and selectCategory both
 * query ProductDBHelper into uspItems before building a USPAdapter, whose constructor decodes an
 * icon and a thumbnail per item from assets into arrays sized to that list. Switching category or
 * destroying the activity recycles those bitmaps through USPAdapter.close. Button slots,
 * category_index and ProductResource.MAJOR_CATEGORY_NAME share one index from 0 to 4.
 */
package ru.zenlato.homeapp.ref;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import ru.zenlato.homeapp.ref.object.USPItems;
import ru.zenlato.homeapp.ref.utils.ProductDBHelper;

public final class USPCategory extends ListActivity implements View.OnClickListener {

	private ImageButton[] categoryButton;
	ArrayList<USPItems> uspItems = null;
	ProductDBHelper dbHelper = null;
	USPAdapter listAdapter = null;
	/**
	 * Index of the selected category; it is 0 at launch, so the first category shows first.
	 */
	int category_index = 0;

    @Override
    public void onClick(View v) {
        // For example, with category 0 shown, tapping the wm button deselects button 0, sets
        // category_index to 1, then selects the tapped button; views with other ids do nothing.
        switch (v.getId()) {
	        case R.id.category_ref_btn: {
        	    selectCategory(0);
        		v.setSelected(true);
        		break;
        	}
	        case R.id.category_wm_btn: {
        	    selectCategory(1);
        		v.setSelected(true);
        		break;
        	}
	        case R.id.category_mw_btn: {
        	    selectCategory(2);
        		v.setSelected(true);
        		break;
        	}
	        case R.id.category_vc_btn: {
        	    selectCategory(3);
        		v.setSelected(true);
        		break;
        	}
	        case R.id.category_hb_btn: {
        	    selectCategory(4);
        		v.setSelected(true);
        		break;
        	}
        }
    }

    private void selectCategory(int index) {
	    // Uses the old index, so it must run before category_index is replaced.
	    categoryButton[category_index].setSelected(false);
	    category_index = index;

		if (uspItems != null)
    		uspItems.clear();
		uspItems = null;

		// Recycles the old adapter's bitmaps before new ones are decoded.
		if (listAdapter != null)
			listAdapter.close();

		// The array holds string resource ids; getString gives the name used in the query.
		final int category = ProductResource.MAJOR_CATEGORY_NAME[index];

		// Set before the adapter is built, since USPAdapter reads uspItems in its constructor.
		uspItems = dbHelper.getUSPItemsByCategory(getString(category));
		listAdapter = new USPAdapter(this);
		setListAdapter(listAdapter);
    }

    /* ************************************************* *
     * Override functions
     * ************************************************* */
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes uspItems, in the same row order the adapter shows.
		showDetailActivity(uspItems.get(position).getLinkUrl());
    }
	
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the database and recycles the adapter's bitmaps.
        if (dbHelper != null)
        	dbHelper.closeDB();

		if (listAdapter != null)
        	listAdapter.close();

		if (uspItems != null)
    		uspItems.clear();
		uspItems = null;
    }

	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.usp_list);
        final TextView title_view = (TextView) findViewById(R.id.title_text);
        title_view.setSelected(true);

        /*category images setup*/
        categoryButton = new ImageButton[5];

		categoryButton[0] = (ImageButton) findViewById(R.id.category_ref_btn);
		categoryButton[0].setOnClickListener(this);

		categoryButton[1] = (ImageButton) findViewById(R.id.category_wm_btn);
		categoryButton[1].setOnClickListener(this);

		categoryButton[2] = (ImageButton) findViewById(R.id.category_mw_btn);
		categoryButton[2].setOnClickListener(this);

		categoryButton[3] = (ImageButton) findViewById(R.id.category_vc_btn);
		categoryButton[3].setOnClickListener(this);

		categoryButton[4] = (ImageButton) findViewById(R.id.category_hb_btn);
		categoryButton[4].setOnClickListener(this);

		/*select default category button*/
		categoryButton[0].setSelected(true);

		/*database connect*/
		dbHelper = new ProductDBHelper();

		/*default : refrigerator category*/
		final int category = ProductResource.MAJOR_CATEGORY_NAME[category_index];
		// Loads the default category before the adapter that reads it is built.
		uspItems = dbHelper.getUSPItemsByCategory(getString(category));

		listAdapter = new USPAdapter(this);
		setListAdapter(listAdapter);
	}

    /**
     * Images are decoded once per adapter and reused by getView while scrolling.
     */
    private class USPAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private BitmapDrawable[] thumnails;
		private BitmapDrawable[] icons;
		private Drawable rightDraw;

		public USPAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// setCompoundDrawables draws with a drawable's existing bounds, so the arrow gets its
			// intrinsic size and each icon below gets a square of usplist_textview_height pixels.
			rightDraw = context.getResources().getDrawable(R.drawable.faq_next_icon);
			rightDraw.setBounds(0, 0, rightDraw.getIntrinsicWidth(), rightDraw.getIntrinsicHeight()); 

			final AssetManager assets = context.getResources().getAssets();
			final int cnt = uspItems.size();
			thumnails = new BitmapDrawable[cnt];
			icons = new BitmapDrawable[cnt];
	        final int viewBound = context.getResources().getDimensionPixelSize(R.dimen.usplist_textview_height);

			for(int i=0; i<cnt; i++){
				InputStream stream;
				try {
					// On IOException the trace is printed and the slot stays null; a failing icon
					// also skips that item's thumbnail.
					stream = assets.open("usp/thumnail/"+uspItems.get(i).getIcon());
					icons[i] = (BitmapDrawable)Drawable.createFromStream(stream, null);
					icons[i].setBounds(0, 0, viewBound, viewBound);
					stream.close();

					stream = assets.open("usp/thumnail/"+uspItems.get(i).getThumnail());
					thumnails[i] = (BitmapDrawable)Drawable.createFromStream(stream, null);
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		public void close() {
			// Afterwards both arrays are null, so close must be called at most once per adapter.
			for(int i=0; i<thumnails.length; i++){
				// A slot whose asset failed to load is null.
				if(thumnails[i] != null) thumnails[i].getBitmap().recycle();
				thumnails[i] = null;
				if(icons[i] != null) icons[i].getBitmap().recycle();
				icons[i] = null;
			}
			thumnails = null;
			icons = null;
		}

		public int getCount() {
			return (uspItems == null) ? 0 : uspItems.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			// A recycled row carries its ViewHolder in the tag, so child lookups run only when a
			// row is inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.usp_list_item, null);
				holder = new ViewHolder();
				holder.textView = (TextView)convertView.findViewById(R.id.usp_item_textview);
				holder.imageView = (ImageView)convertView.findViewById(R.id.usp_item_thumbnail);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder)convertView.getTag();
			}

			holder.textView.setText(uspItems.get(position).getName());
			// A null icon leaves the left side empty.
			holder.textView.setCompoundDrawables(icons[position], null, rightDraw, null);
			holder.textView.setSelected(true);

			BitmapDrawable dw = thumnails[position];

			// A thumbnail that failed to load leaves the image empty.
			Bitmap bitmap = (dw == null) ? null : dw.getBitmap();
			holder.imageView.setImageBitmap(bitmap);

			return convertView;
		}

		class ViewHolder {
			TextView textView;
			ImageView imageView;
		}
	}

	/**
	 * launch web detail Activity
	 */
	private boolean showDetailActivity(String url) {
		boolean activitySearched = false;
		try {
			final String urlpath = "file:///android_asset/usp/";
			final Intent share = new Intent(this, WebActivity.class);
			share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

			final String title = getString(R.string.title_usp);
			// ICON, TITLE and URL are the extras WebActivity.onCreate reads.
			share.putExtra("ICON", R.drawable.icon_usp);
			share.putExtra("TITLE", title);
			share.putExtra("URL", urlpath+url);
			startActivity(share);
			// Reached only if startActivity did not throw; the list click ignores the result.
			activitySearched = true;
		}
		catch (ActivityNotFoundException e) {
		}

		return activitySearched;
	}
}
