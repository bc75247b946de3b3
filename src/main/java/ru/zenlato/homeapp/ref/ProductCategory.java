package ru.zenlato.homeapp.ref;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import java.util.ArrayList;

import ru.zenlato.homeapp.ref.object.CategoryAttributes;
import ru.zenlato.homeapp.ref.object.ProductItems;
import ru.zenlato.homeapp.ref.utils.ProductDBHelper;
import ru.zenlato.homeapp.ref.widgets.EffectGallery;
import ru.zenlato.homeapp.ref.widgets.Rotate3dAnimation;

public class ProductCategory extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, 
														AdapterView.OnItemSelectedListener, View.OnTouchListener {

	
	//====================================================//
	// Declare constant 
	//====================================================//
	final private int[] MAJOR_BTN_IDS = {R.id.category_btn1, R.id.category_btn2, R.id.category_btn3,
										R.id.category_btn4, R.id.category_btn5};
	final private int[] FILTER_BTN_IDS = {R.id.filter_btn1, R.id.filter_btn2, R.id.filter_btn3,
										R.id.filter_btn4, R.id.filter_btn5};
	
	final private int SELECT_PRODUCT_MODEL = 0;
	final private int END_LOADING = 1;
	final private int SET_SUBCATEGORY = 2;
	final private int RESET_SUBCATEGORY = 3;
	
	//boolean flag to check in 3d animattion.
	private boolean ingAnimation = false;
	
	//declare DBhelper for sqlLite using.
	private ProductDBHelper dbHelper;
	
	//Gallery 
	private GalleryAdapter productAdapter;
	private ArrayList<ProductItems> productItems;
	private EffectGallery productGallery;
	private Button prevButton;
	private Button nextButton;
	private TextView modelTextView;
	private TextView orderTextView;
	
	//dialog set setting loading bar
	private Dialog loadingbar;
	
	//Category attributes and button views
	private Button[] categoryBtns;
	private int majorIndex; //check current major category index
	private int filterIndex;  //save selected major category at right hardkey event.
	private int itemIndex;
	
	//SubCategory attributes and slidingdraw
	private int subIndex;
	private ArrayList<CategoryAttributes> subCategoryList;
	private SubCategoryAdapter subCategoryAdapter;
	private boolean isOpenedSliding;
	private SlidingDrawer slidingSubCategory;
	private ListView slidingListView;
	private Button slidingCloseBtn;
	private View selectedSubView = null;
		
	//====================================================//
	// Handles messages posted from the loading thread,
	// the gallery and the sliding drawer on the UI thread.
	//====================================================//
	private Handler productHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case SELECT_PRODUCT_MODEL:
				if(itemIndex == 0) {
					prevButton.setVisibility(View.INVISIBLE);
					nextButton.setVisibility(View.VISIBLE);
				} else if(itemIndex == productGallery.getCount()-1) { 
					prevButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.INVISIBLE);
				} else { 
					prevButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.VISIBLE);
				}
				setIndicator();
			break;	
			// Sent by the load thread on every path, even after an exception, so the loading
			// dialog is always dismissed. The first load has no adapter yet and sets one directly.
			// Later loads swap the adapter through the 3D rotation.
			case END_LOADING:		
				loadingbar.dismiss();
				loadingbar = null;

				//set Adapter when gallery has no adapter yet.
				//other case show 3d animation.
				if(productGallery.getAdapter() == null)
					changeProductAdapter();
				else
					hide3DRotation();
			break;
			// Sent 200 ms after the drawer first opens. It expects the chosen major category to
			// have at least one sub category, because entry 0 is loaded at once.
			case SET_SUBCATEGORY:
				//Fill the sub category list of the selected major category
				//and load the products of its first sub category.
				subIndex = 0;
				slidingCloseBtn.setVisibility(View.VISIBLE);
				String category = getString(ProductResource.MAJOR_CATEGORY_NAME[filterIndex]);
				onSetMinorCategoryList(category);
				String minor = subCategoryList.get(0).getMinorCategory();
				selectMinorCategory(minor);
			break;
			// A drawer that reopens while already flagged open keeps its list. The adapter is only
			// attached again to the list view.
			case RESET_SUBCATEGORY:
				slidingCloseBtn.setVisibility(View.VISIBLE);
				slidingListView.setAdapter(subCategoryAdapter);
			break;
			}
		}
	};	
	
	//====================================================//
	// This inner class is for set listview custom adapter.
	//====================================================//
    private class SubCategoryAdapter extends BaseAdapter {
    	// private attributes
		private int count = 0; //category counts        
		private LayoutInflater mInflater;
		private ArrayList<CategoryAttributes> items;
    	
        public SubCategoryAdapter(Context context, ArrayList<CategoryAttributes> attributes) {

        	//Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);            
            items = attributes;
            count = items.size();
        }

        public void close() {
        	items.clear();
        	items = null;
        }
        
        /**
         * The list always shows at least four rows; missing rows are left empty.
         */
        public int getCount() {
        	// The list never shows fewer than four rows. With two sub categories, getCount returns
        	// 4 and rows 2 and 3 are drawn empty.
        	return (count < 4) ? 4 : count;
        }
        
        /**
         * Since the data comes from an array, just returning the index is
         * sufficent to get at the data. If we were using a more complex data
         * structure, we would return whatever object represents one row in the
         * list.
         */
        public Object getItem(int position) {
            return position;
        }
        
        /**
         * Use the array index as a unique id.
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
           return position;
        }
        
        /**
         * Make a view to hold each row.
         * 
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            /* When convertView is not null, we can reuse it directly, there is no 
             * need to reinflate it. We only inflate a new View when the convertView 
             * supplied by ListView is null.
             */
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.subcategory_list_item, null);
                
                //Creates a ViewHolder and store references to the two children views
                //we want to bind data to.
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.text_row);
                holder.imageView = (ImageView) convertView.findViewById(R.id.icon_row);                               
                
                //Bind the data efficiently woth the holder;
                convertView.setTag(holder);
            } else  {
                //Get the ViewHolder back to set the attributes with the save firstView
            	holder = (ViewHolder) convertView.getTag();
            }

            /* Rows past the sub categories from the database stay empty.
             */
            
            if((count <= 3) && (position >= count)) {
            	//No sub category for this row, hide text and icon.
            	holder.textView.setVisibility(View.INVISIBLE);
            	holder.imageView.setVisibility(View.INVISIBLE);
            } else {
            	//set category text and drawable resource.
            	int id = items.get(position).getID();
            	String name = items.get(position).getMinorCategory();
            	holder.textView.setText(name);
            	// The sub category ID is used directly as an index into the icon table, so IDs
            	// must stay within its range.
            	holder.imageView.setImageResource(ProductResource.CATEGORY_CLASS_ICON[id]);
            }
            
            return convertView;
        }
        
        class ViewHolder {
        	TextView textView;
        	ImageView imageView;
        }
    }

	//====================================================//	
	// This class for arrange product image in gallery
	//====================================================//
	public class GalleryAdapter extends BaseAdapter {
		private Context mContext;
        private int item_count;
        private String[] imageNames = null;
        
	    public GalleryAdapter(Context c, ArrayList<ProductItems> items) {
	        mContext = c;
	        item_count = items.size();
	        
	        if(item_count > 0) {
		        imageNames = new String[item_count];
		        for(int i = 0 ; i < item_count ; i++)
		        	imageNames[i] = items.get(i).getImageName();
	        }
	    }
	
	    public int getCount() {
	        return item_count;
	    }
	
	    public Object getItem(int position) {
	        return position;
	    }
	
	    public long getItemId(int position) {
	        return position;
	    }
	
	    public float getScale(boolean focused, int offset) {
	    		// Each step away from the centre halves the scale. Offset 0 gives 1.0, offset 1
	    		// gives 0.5 and offset 2 gives 0.25.
	    		return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	    }
	    
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	ImageView imageView;
	    	
	    	if (convertView == null) {  // if it's not recycled, initialize some attributes
		        imageView = new ImageView(mContext);
		        imageView.setAdjustViewBounds(false);
		    } else {
		    	imageView = (ImageView) convertView;
		    	// A recycled view still holds the previous item's bitmap. It is freed here before
		    	// the new image replaces it.
		    	Bitmap oldBitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
		        if(oldBitmap != null)
		        	oldBitmap.recycle();
		    }
	    	
	    	BitmapDrawable drawable;
	    	String path = "/data/data/ru.zenlato.homeapp.ref/product_page/images/"+imageNames[position];
	    	
	    	//Create BitmapDrawable by Drawable 'createFromPath'
	    	drawable = (BitmapDrawable)Drawable.createFromPath(path);
	    	// When the image file is missing or cannot be decoded, the bundled no_image drawable
	    	// is shown instead. It is decoded afresh, because the gallery recycles the bitmaps it
	    	// shows, and the one that Resources caches is shared.
	    	if(drawable == null) {
	    		//If BitmapDrawable has a null, get drawable no image drawable.
	    		drawable = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeResource(mContext.getResources(), R.drawable.no_image));
	    	}

	    	Bitmap bitmap = drawable.getBitmap();
	    	imageView.setImageBitmap(bitmap);
	    	
	        return imageView;
	    }   
	
	
	}


	//====================================================//
	// Android framework methods
	// Handle screen orientation as landscape and portrait
	//====================================================//
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Every orientation value leads to the same steps. The layout is rebuilt, the gallery gets
		// a fresh adapter, and the drawer is reopened if it was open before.
		switch(newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
		case Configuration.ORIENTATION_PORTRAIT:
		case Configuration.ORIENTATION_SQUARE:
		case Configuration.ORIENTATION_UNDEFINED:
			//Set resource and View changing 3d cube in every orietation mode.
			initLayout();		
			changeProductAdapter();	
			if(isOpenedSliding)
				slidingSubCategory.animateOpen();
			break;

		}
	}


	//====================================================//
	// Handle Touch screen event
	//====================================================//
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;
		switch(v.getId()) {
		case R.id.product_gallery:
			// Touches on the gallery are swallowed while a rotation runs, so the selection cannot
			// change mid-turn.
			if(ingAnimation) 
				consumed = true;
			break;
		}
		return consumed;
	}
	
	
	//====================================================//
	// Handle OnclickListener event
	//====================================================//
	public void onClick(View v) {
		switch(v.getId()) {		
		//set next and previous item in gallery when click prev/next buttons
		case R.id.product_prev_btn:
			// The move goes through a key event so the gallery runs its own scroll and selection
			// callbacks. The bounds check keeps it from moving past either end.
			if(itemIndex > 0)
				productGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			break;
		case R.id.product_next_btn:
			if(itemIndex < (productGallery.getCount()-1))
				productGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			break;
			
		//show activity when click right-top information button.	
		case R.id.product_info_btn:
			showProductInfoActivity(itemIndex);
			break;
			
		//click closeBtn to close slidingview.
		case R.id.close_subcategory:
			slidingCloseBtn.setVisibility(View.INVISIBLE);
			slidingSubCategory.animateClose();
			break;
			
		//click major category buttons.
		case R.id.category_btn1:
		case R.id.category_btn2:
		case R.id.category_btn3:
		case R.id.category_btn4:
		case R.id.category_btn5:
			// The tag holds the button's index into MAJOR_BTN_IDS, set in initLayout.
			int index = (Integer)v.getTag();
			selectMajorCategory(index);
			v.setSelected(true);
			break;
			
		case R.id.filter_btn1:
		case R.id.filter_btn2:
		case R.id.filter_btn3:
		case R.id.filter_btn4:
		case R.id.filter_btn5:
			// This only records the choice and opens the drawer. The load happens when the drawer
			// opens and closes.
			filterIndex = (Integer)v.getTag();
			slidingSubCategory.animateOpen();
			break;
		}
	}

	
	//====================================================//
	// Handle ItemClickListener event
	//====================================================//
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch(parent.getId()) {
		case R.id.product_gallery:
			itemIndex = position;
			showProductInfoActivity(position);
			break;
		case R.id.sliding_listview:
			// Positions at or past the real entry count are padding rows. Clicking one leaves the
			// current selection in place.
			if(subCategoryList.size() > position) {
				selectedSubView = v;
				v.setSelected(true);
				subIndex = position;
				String minor = subCategoryList.get(position).getMinorCategory();
				selectMinorCategory(minor);
			} else {
				//Empty row clicked, keep the previous selection.
				if(selectedSubView != null) 
					selectedSubView.setSelected(true);
			}
			break;
		}
	}

	
	//====================================================//
	// Handle OnItemSelectedListener event
	//====================================================//
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		switch(parent.getId()) {
		case R.id.product_gallery:
			itemIndex = position;
			// The arrows and indicator update 200 ms later, after itemIndex has been set.
			productHandler.sendMessageDelayed(Message.obtain(productHandler, SELECT_PRODUCT_MODEL), 200);
			break;
		}
		
	}


	//====================================================//
	// This is SelectItemlistener functions
	//====================================================//
	public void onNothingSelected(AdapterView<?> parent) {}

	
	
	/**
	 * Runs the first half of the cube turn. The gallery turns from 0 to 90 degrees about its
	 * centre, with a depth of 310, and ends edge-on. Only then is the adapter swapped, so the old
	 * products never visibly jump to the new ones.
	 */
	private void hide3DRotation() {
		float w = productGallery.getWidth()/2.0f;
		float h = productGallery.getHeight()/2.0f;
				
		Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90,  w, h, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		
		rotation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				ingAnimation = true;
				setWidgetEnable();
			}

			public void onAnimationRepeat(Animation animation){}

			// The new adapter is set while the gallery is edge-on and invisible. The second half
			// then turns the new content into view. The whole turn takes 500 + 500 = 1000 ms.
			public void onAnimationEnd(Animation animation) {
				ingAnimation = false;
				setWidgetEnable();
				changeProductAdapter();
				show3DRotation();
			}
		});
		
		productGallery.startAnimation(rotation);
	}	
	
	private void show3DRotation() {
		float w = productGallery.getWidth()/2.0f;
		float h = productGallery.getHeight()/2.0f;
		
		// Starts at 270 degrees rather than 90, so the new face comes in from the opposite side,
		// as on a cube. It ends at 360, the flat position.
		Rotate3dAnimation rotation = new Rotate3dAnimation(270, 360, w, h, 310.0f, false);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		
		rotation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				ingAnimation = true;
				setWidgetEnable();
			}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationEnd(Animation animation) {
				ingAnimation = false;
				setWidgetEnable();
			}
		});
		
		productGallery.startAnimation(rotation);
	}
	
	/**
	 * The buttons are disabled while a rotation runs and enabled again when it finishes.
	 * The major category buttons are not affected.
	 */
	private void setWidgetEnable() {
		if(ingAnimation) {   //Animation started, set widget disable
			prevButton.setClickable(false);
			nextButton.setClickable(false);	
			findViewById(R.id.product_info_btn).setClickable(false);
			findViewById(R.id.filter_btn1).setClickable(false);
			findViewById(R.id.filter_btn2).setClickable(false);
			findViewById(R.id.filter_btn3).setClickable(false);
			findViewById(R.id.filter_btn4).setClickable(false);
			findViewById(R.id.filter_btn5).setClickable(false);
		} else { //Animation finished, set widgets enabled.
			prevButton.setClickable(true);
			nextButton.setClickable(true);
			findViewById(R.id.product_info_btn).setClickable(true);
			findViewById(R.id.filter_btn1).setClickable(true);
			findViewById(R.id.filter_btn2).setClickable(true);
			findViewById(R.id.filter_btn3).setClickable(true);
			findViewById(R.id.filter_btn4).setClickable(true);
			findViewById(R.id.filter_btn5).setClickable(true);
		}
	}
	
	private void setIndicator() {
		int cnt = productItems.size();
		if(cnt > 0) {
			//set model name index
			modelTextView.setText(productItems.get(itemIndex).getModelName());
			// The position is shown 1-based. itemIndex 2 out of 5 items shows "3 / 5".
			String str = Integer.toString(itemIndex + 1) + " / " + Integer.toString(cnt);
			orderTextView.setText(str);
			
			//if length is one, set buttons invisable.
			if(cnt == 1) {
				prevButton.setVisibility(View.INVISIBLE);
				nextButton.setVisibility(View.INVISIBLE);			
			}
		}
	}
	
	private void selectMajorCategory(int index) {	
		// The old button is deselected before majorIndex moves, because majorIndex still names it
		// here.
		categoryBtns[majorIndex].setSelected(false);
		majorIndex = index;	
		itemIndex = 0;
		String category = getString(ProductResource.MAJOR_CATEGORY_NAME[majorIndex]);
		
		onSetProductList(category, null);
	}
	
	private void selectMinorCategory(String minorName) {
		itemIndex = 0;
		// The minor category is looked up under filterIndex, the category chosen in the drawer,
		// not under majorIndex.
		String category = getString(ProductResource.MAJOR_CATEGORY_NAME[filterIndex]);
		
		onSetProductList(category, minorName);
	}
	
	private void changeProductAdapter() {        	
    	//Manually release the bitmaps of the current gallery children.
		try {
			productAdapter = new GalleryAdapter(ProductCategory.this, productItems);
			// The bitmaps of the visible children are freed before the new adapter replaces those
			// views.
			int cnt = productGallery.getChildCount();
	    	for(int i = 0 ; i < cnt ; i++) {
	    		ImageView imgView = (ImageView)productGallery.getChildAt(i); 
	            BitmapDrawable oldDrawable = (BitmapDrawable)imgView.getDrawable();
	            oldDrawable.setCallback(null);
	            oldDrawable.getBitmap().recycle();
	    	}
	    	productGallery.setAdapter(productAdapter);
			// Restores the current item. itemIndex is 0 after a category change.
			productGallery.setSelection(itemIndex);
			
		} catch(Exception e) {
			e.printStackTrace();
		} 
	}
	
	//====================================================//
	// Get product info list 
	//====================================================//
	//Shows the loading bar and loads the products in a background thread.
	//'onSetProductList' has two parameters, one is major, another is minor category.
	//If minor is null, get full major category items.
	private void onSetProductList(String major, String minor) {
		// The dialog cannot be cancelled by back or by an outside touch. Input is blocked until
		// END_LOADING dismisses it.
		loadingbar = new Dialog(this, R.style.BackNoneDimDialog);
		loadingbar.setCancelable(false);
		loadingbar.setCanceledOnTouchOutside(false);
		loadingbar.setContentView(R.layout.loadingbar);
		loadingbar.show();
		// A gallery selection still pending would read productItems while the thread clears it.
		productHandler.removeMessages(SELECT_PRODUCT_MODEL);
		
    	Thread loadThread = new Thread(new Runnable(){ 
    		public void run() {
    			try {
    				// productItems is replaced on the worker thread. The UI reads it again only
    				// after END_LOADING arrives.
    				if(productItems != null) {
    					productItems.clear();  //Clear arraylist
    					productItems = null;   //make a null
    				}
    				
    				//ProductDBHelper include SQLite query functions.
        			productItems = dbHelper.getProductsByCategory(major, minor);
    			} catch(Exception e) {
    				e.printStackTrace();
    			}
    			
    			//After select product items, send 'END_LOADING' message
    			productHandler.sendMessage(Message.obtain(productHandler, END_LOADING));
    		}	
    	});
    	loadThread.start();
    }

	private void onSetMinorCategoryList(String category) {	
		if(subCategoryAdapter != null) {
			slidingListView.clearDisappearingChildren();
			subCategoryAdapter.close();
			subCategoryAdapter = null;
		}
		ProductDBHelper dbHelper = new ProductDBHelper();
		subCategoryList = dbHelper.getSubCategorys(category);
		if(subCategoryList != null) {
			subCategoryAdapter = new SubCategoryAdapter(this, subCategoryList);
			slidingListView.setAdapter(subCategoryAdapter);
		}

	}

	
	private void initLayout() {
		// Selects the 16-bit RGB_565 window format.
		this.getWindow().setFormat(PixelFormat.RGB_565);
		
		setContentView(R.layout.product_category);
		Button linkButton = (Button)findViewById(R.id.product_info_btn);
		linkButton.setOnClickListener(this);	
		
		prevButton = (Button)findViewById(R.id.product_prev_btn);
		prevButton.setOnClickListener(this);
		
		nextButton = (Button)findViewById(R.id.product_next_btn);
		nextButton.setOnClickListener(this);
		
		int cnt = MAJOR_BTN_IDS.length;
		categoryBtns = new Button[cnt];
		for(int i = 0 ; i < cnt ; i++) {
			categoryBtns[i] = (Button)findViewById(MAJOR_BTN_IDS[i]);
			categoryBtns[i].setOnClickListener(this);		
			categoryBtns[i].setTag(i);
		
			ImageButton filterBtn = (ImageButton)findViewById(FILTER_BTN_IDS[i]);
			filterBtn.setOnClickListener(this);
			filterBtn.setTag(i);
		}
		
		productGallery = (EffectGallery)findViewById(R.id.product_gallery);
		productGallery.setOnItemClickListener(this);
		productGallery.setOnItemSelectedListener(this);	
		productGallery.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		productGallery.setOnTouchListener(this);
		
		modelTextView = (TextView)findViewById(R.id.model_name);
		orderTextView = (TextView)findViewById(R.id.model_index);
		

		// Restores the highlight of the current major category after setContentView has replaced
		// all views.
		categoryBtns[majorIndex].setSelected(true); //set default selected button.
		
		slidingSubCategory = (SlidingDrawer)findViewById(R.id.sliding_subcategory);
		slidingCloseBtn = (Button)findViewById(R.id.close_subcategory);
		slidingCloseBtn.setOnClickListener(this);
		
		slidingListView = (ListView)findViewById(R.id.sliding_listview);
		slidingListView.setOnItemClickListener(this);
		
		//Mark the row at 'subIndex' as selected when it is added.
		slidingListView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			// Counts the children currently attached to the list. The child added at position
			// subIndex is marked selected, so the chosen sub category stays highlighted when rows
			// are rebuilt.
			private int count = 0;
			public void onChildViewAdded(View parent, View child) {
				if(count == subIndex) {
					selectedSubView = child;
					child.setSelected(true);
				}
				count++;
			}

			public void onChildViewRemoved(View parent, View child) {
				count--;
			}
		});
		
		slidingSubCategory.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			// isOpenedSliding separates a first open, which loads the list, from a reopen, which
			// only restores the existing adapter.
			public void onDrawerOpened() {
				if(!isOpenedSliding) {
					isOpenedSliding = true;
					productHandler.sendMessageDelayed(Message.obtain(productHandler, SET_SUBCATEGORY), 200);
				} else 
					productHandler.sendMessage(Message.obtain(productHandler, RESET_SUBCATEGORY));
			}
		});
		
		slidingSubCategory.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			// Closing the drawer applies the filter choice as the new major category. This reloads
			// the products of the whole major category.
			public void onDrawerClosed() {
				isOpenedSliding = false;
				//The major category buttons are updated when the drawer closes.
				selectMajorCategory(filterIndex);
				categoryBtns[filterIndex].setSelected(true);
			}
		});
		
	}
	
	//====================================================//
	// Android framework methods
	//====================================================//
    @Override
    public void onResume() {
    	super.onResume();
    }

    @Override
    public void onPause() {
    	super.onPause();
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	//Manually release the bitmaps of the gallery children.
    	int cnt = productGallery.getChildCount();
    	for(int i = 0 ; i < cnt ; i++) {
    		ImageView imgView = (ImageView)productGallery.getChildAt(i); 
            BitmapDrawable oldDrawable = (BitmapDrawable)imgView.getDrawable();
            oldDrawable.setCallback(null);
            oldDrawable.getBitmap().recycle();
    	}
    	
    	//Close DBhelper and 'Database' object be released.
		dbHelper.closeDB();
    }
 
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Resets the state to the first major category with the drawer closed before the layout
		// and first load use it.
		subCategoryAdapter = null;
		subCategoryList = null;
		majorIndex = 0;
		filterIndex = 0;
		itemIndex = 0;
		subIndex = 0;
		isOpenedSliding = false;
		
		dbHelper = new ProductDBHelper();
		initLayout();	
		String category = getString(ProductResource.MAJOR_CATEGORY_NAME[majorIndex]);
		onSetProductList(category, null);
	}

	/**
	 * Returns true only when the info activity was started. The model name is passed as
	 * EXTRA_PRODUCT_NAME.
	 */
	private boolean showProductInfoActivity(int index) {
		boolean result = false;
		try {
			Intent intent = new Intent(ProductCategory.this, ProductInfoActivity.class);
	    	intent.putExtra(ProductResource.EXTRA_PRODUCT_NAME, productItems.get(index).getModelName());
	    	startActivity(intent);
	    	result = true;
		} catch( ActivityNotFoundException anf){}
		return result;
	}
	

  
}
