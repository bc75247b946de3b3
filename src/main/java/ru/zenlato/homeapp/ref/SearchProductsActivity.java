/*
 * Provides live product search: each edit of the search box queries ProductDBHelper and replaces
 * result_list, which the inner adapter reads directly for its row count and row contents. The text
 * watcher and the adapter share result_list, and the watcher swaps the list before notifying the
 * adapter. Tapping a row opens ProductInfoActivity for that row's model name. Both the search
 * button and the keyboard's search action hide the soft keyboard and move focus to the list. The
 * database helper is created in onCreate and closed in onDestroy.
 */
package ru.zenlato.homeapp.ref;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.zenlato.homeapp.ref.object.ProductItems;
import ru.zenlato.homeapp.ref.utils.ProductDBHelper;

public final class SearchProductsActivity extends ListActivity implements
		TextView.OnEditorActionListener, View.OnClickListener {
	private ArrayList<ProductItems> result_list = null;
	private EditText searchEdit;
	private ProductDBHelper dbHelper = null;
	EfficientAdapter listAdapter = null;
	
	
	private TextWatcher searchTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The previous results are cleared and dropped before the new query, so the adapter
			// never mixes old and new rows.
			if (result_list != null) {
				result_list.clear();
				result_list = null;
			}
				// A null result is allowed; getCount then reports zero rows.
				result_list = dbHelper.getProductsBySearch(s.toString());
			
			if(result_list != null && listAdapter != null)
				listAdapter.notifyDataSetChanged();
		}
	};
	/* (non-Javadoc)
	 * @see android.app.ListActivity#onListItemClick(android.widget.ListView, android.view.View, int, long)
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The list position doubles as the index into result_list, because getView binds row N
		// from result_list.get(N).
		showProductInfoActivity(position);
	}


	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_products:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Hiding the keyboard and focusing the list lets the user see and scroll the full
			// result list.
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			getListView().requestFocus();
			break;
		}
	}


	/* (non-Javadoc)
	 * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionid, KeyEvent event) {
		if(actionid == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			getListView().requestFocus();
		}
		// Returning false leaves the editor's default action handling in place after the keyboard
		// is hidden.
		return false;
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(dbHelper != null) {
			// dbHelper may still be null if onCreate did not reach its creation.
			dbHelper.closeDB();
		}
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// A 16-bit window format with dithering reduces colour banding in the thumbnails.
		getWindow().setFormat(PixelFormat.RGB_565);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		this.setContentView(R.layout.search_products);
		listAdapter = new EfficientAdapter(this);
		this.setListAdapter(listAdapter);
		searchEdit = (EditText)findViewById(R.id.edit_search_products);
		searchEdit.addTextChangedListener(searchTextWatcher);
		searchEdit.setOnEditorActionListener(this);
		searchEdit.requestFocus();
		ImageButton searchBtn = (ImageButton)findViewById(R.id.btn_search_products);
		searchBtn.setOnClickListener(this);
		dbHelper = new ProductDBHelper();
	}
	
	
	/**
	 * @param position
	 */
	private boolean showProductInfoActivity(int position) {
		boolean ret = true;
		try {
			Intent intent = new Intent(this, ProductInfoActivity.class);
			// Only the model name is passed, so ProductInfoActivity must look the product up by
			// that name.
			intent.putExtra(ProductResource.EXTRA_PRODUCT_NAME, result_list.get(position).getModelName());
			startActivity(intent);
		} catch(ActivityNotFoundException e) {
			// The return value is false only when no activity matches the intent.
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Builds each result row from result_list and recycles row views through a tagged ViewHolder.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;
		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}
		
		@Override
		public int getCount() {
			// A null list, before any search or after a null query result, shows as zero rows.
			return result_list == null ? 0 : result_list.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read result_list directly, so getItem is not used to fetch products.
			return position; // dummy
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A new row view is inflated only when none is recycled, and its child lookups are
			// cached in the tag so reused rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.search_list_item,
						null);

				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.search_item_name);
				holder.category = (TextView) convertView
						.findViewById(R.id.search_item_subname);
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.search_item_thumbnail);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ProductItems temp = result_list.get(position);
			holder.name.setText(temp.getModelName());
			// For example, a major category of "Kitchen" and a minor category of "Ovens" display
			// as "Kitchen > Ovens".
			holder.category.setText(temp.getMajorCategory() + " > " + temp.getMinorCategory());
			
			String path = "/data/data/ru.zenlato.homeapp.ref/product_page/images/" + temp.getImageName();
			// createFromPath returns null when the file is missing or cannot be decoded, which
			// triggers the fallback below.
			BitmapDrawable image = (BitmapDrawable) Drawable.createFromPath(path);
			if(image == null) {
				image = (BitmapDrawable) context.getResources().getDrawable(R.drawable.no_image);
			}
			
			holder.thumbnail.setImageDrawable(image);
			return convertView;
		}

		/**
		 * Holds the three child views of one row so they are looked up once per inflated view.
		 */
		class ViewHolder {
			TextView name;
			TextView category;
			ImageView thumbnail;
			
		}
	}
}
