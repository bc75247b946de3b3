/*
 * Shows one product, looked up by the model name extra, on three tabs: an overview with title, USP
 * text and link lines and logos, an image gallery, and an HTML specification. onCreate builds the
 * tabs and views, loads the product through initContents into itemAttributes and drawImages, then
 * lays out the gallery for the current orientation. drawImages is shared by both adapters, the
 * ImageSwitcher and galleryHandler, and position records the last chosen image. The specification
 * goes into the WebView on the spec tab's first visit, and onDestroy recycles the image bitmaps,
 * destroys the WebView and closes the database helper.
 */
package ru.zenlato.homeapp.ref;

import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import ru.zenlato.homeapp.ref.object.ProductAttributes;
import ru.zenlato.homeapp.ref.utils.ProductDBHelper;

/**
 * Acts as its own listener for link clicks, grid clicks, gallery selection and tab changes, and as
 * the view factory of the ImageSwitcher.
 */
public class ProductInfoActivity extends TabActivity
	implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
	TabHost.OnTabChangeListener, ViewSwitcher.ViewFactory {
	
	/**
	 * Product row for the model name; stays null when getProductInfo returns null, which leaves
	 * the overview unfilled and the specification unloaded.
	 */
	private ProductAttributes itemAttributes;
	/**
	 * Tab indexes follow the order of addTab in onCreate, so setCurrentTab(TAB_OVERVIEW) selects
	 * the overview tab.
	 */
	private final byte TAB_OVERVIEW = 0;
	private final byte TAB_GALLERY = 1;
	private final byte TAB_SPEC = 2;
	
	/**
	 * Tags given to newTabSpec in onCreate and matched against the id that onTabChanged receives.
	 */
	private final String TAG_OVERVIEW = "O";
	private final String TAG_GALLERY = "G";
	private final String TAG_SPEC = "S";
	
	/**
	 * Mirrors the tab selected in the TabHost; onCreate starts on TAB_OVERVIEW.
	 */
	private byte currentTab = TAB_OVERVIEW;
	private WebView webView;
	private ProductDBHelper dbHelper;
	
	/**
	 * True while the WebView holds the current specification; a rotation away from the spec tab
	 * clears it so the next visit reloads.
	 */
	private boolean loadedSpec = false; 
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			initGalleryLayout(Configuration.ORIENTATION_PORTRAIT);
			if ( currentTab == TAB_SPEC) {
				initSpecification();
			} else {
				loadedSpec = false;
			}
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			initGalleryLayout(Configuration.ORIENTATION_LANDSCAPE);
			if ( currentTab == TAB_SPEC) {
				initSpecification();
			} else {
				loadedSpec = false;
			}
			break;
		default:
			break;
		}	
	}

	/**
	 * Opens WebActivity for an asset page, passing the icon, title and URL as extras; returns true
	 * once started and false when no activity matches the intent.
	 */
	private boolean showUSPActivity(String url){
		boolean retS = false;
		try {
		    Intent intent = new Intent(ProductInfoActivity.this, WebActivity.class);
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		    String title = getString(R.string.title_usp);
		    
		    intent.putExtra("ICON", R.drawable.icon_usp);
		    intent.putExtra("TITLE", title);
		    intent.putExtra("URL", url);
		    
		    startActivity(intent);
		    retS = true;
		} catch (ActivityNotFoundException e) {
		    Log.w("LGE",e);
		    retS = false;
		}
		
		return retS;
	}
	
	@Override
	public void onClick(View v) {
		
		String link = dbHelper.getUSPLink((String)v.getTag());
		
		if (link.length() > 0) {
			final String USP_ASSETS_URL = "file:///android_asset/usp/";
			this.showUSPActivity(USP_ASSETS_URL + link);
		}
		
	}

	/**
	 * Index of the last chosen image, read later by galleryHandler; the listener parameters of the
	 * same name shadow it.
	 */
	private int position = 0;
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		this.position = position;
		mSwitcher.setImageDrawable(drawImages[position]);
		mGallery.setSelection(position, false);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		
		// Only records the index; the delayed message reads position when it runs, so it shows
		// whichever item is selected after 200 ms.
		this.position = position;
		galleryHandler.sendMessageDelayed(Message.obtain(galleryHandler, SELECT_GALLERY), 200);	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	private ImageSwitcher mSwitcher; 
    private Gallery mGallery;
    private GridView mGridview;
    
	/**
	 * Called by the ImageSwitcher, through setFactory, to build each of its child views: white,
	 * filling the switcher, image scaled to fit and centred.
	 */
	public View makeView() {
	    ImageView i = new ImageView(this);
	    i.setBackgroundColor(Color.WHITE);
	    i.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    i.setLayoutParams(new ImageSwitcher.LayoutParams(
	            FrameLayout.LayoutParams.FILL_PARENT,
	            FrameLayout.LayoutParams.FILL_PARENT));
	    return i;
	}	
	
	// Stays empty when the product has no row, so the adapters show nothing.
	private Drawable[] drawImages = new Drawable[0];
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		int cnt = drawImages.length;
		for ( int ii = 0 ; ii < cnt ; ++ii ) {
			// A missing image file left no drawable to release.
			if (drawImages[ii] == null) continue;
			drawImages[ii].setCallback(null);
			((BitmapDrawable)drawImages[ii]).getBitmap().recycle();
			drawImages[ii] = null;
		}
		
		// Clears the WebView's history, form data and cache before destroying it; webView is null
		// afterwards.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webView.destroy();
		webView = null;
		
		dbHelper.closeDB();
	}

	/**
	 * Portrait stacks overview and gallery vertically, uses push animations and shows the Gallery
	 * strip; landscape sets them side by side, fades images and shows the GridView instead. It
	 * needs mSwitcher, mGallery and mGridview, so it works only after onCreate has found them.
	 */
	private void initGalleryLayout(int orient) {

		LinearLayout overviewLayout = (LinearLayout)findViewById(R.id.product_overview_content);
		LinearLayout galleryLayout = (LinearLayout)findViewById(R.id.product_info_gallery);

	    if (orient == Configuration.ORIENTATION_PORTRAIT) {
	    	
	    	mSwitcher.setInAnimation(AnimationUtils.loadAnimation(
	                this, R.anim.push_up_in));
	    	mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
	                this, R.anim.push_down_out));
	    	
	    	overviewLayout.setOrientation(LinearLayout.VERTICAL);
	    	galleryLayout.setOrientation(LinearLayout.VERTICAL);
	    	
	    	mGridview.setVisibility(View.GONE);
	    	mGallery.setVisibility(View.VISIBLE);
	    	
	    } else if (orient == Configuration.ORIENTATION_LANDSCAPE ) {
	    	mSwitcher.setInAnimation(AnimationUtils.loadAnimation(
	                this, android.R.anim.fade_in));
	    	mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
	                this, android.R.anim.fade_out));
	    	overviewLayout.setOrientation(LinearLayout.HORIZONTAL);
	    	galleryLayout.setOrientation(LinearLayout.HORIZONTAL);
	    	mGallery.setVisibility(View.GONE);
	    	mGridview.setVisibility(View.VISIBLE);
	    	
	    	// Redisplays drawImages[position] after 200 ms, so the switcher shows the last chosen
	    	// image in the grid layout.
	    	galleryHandler.sendMessageDelayed(Message.obtain(galleryHandler, SELECT_GALLERY), 200);
	    }
	}
		
	@Override
	public void onTabChanged(String tabid) {
		if (tabid == TAG_OVERVIEW) {
			currentTab = TAB_OVERVIEW;
		} else if (tabid == TAG_GALLERY) {
			currentTab = TAB_GALLERY;
		} else if (tabid == TAG_SPEC) {
			currentTab = TAB_SPEC;
			if (loadedSpec == false) {
				initSpecification();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        getWindow().setFormat(PixelFormat.RGB_565);
        
        setContentView(R.layout.product_info);
        
        dbHelper = new ProductDBHelper();
        
        final TabHost mTabHost = getTabHost();
        ColorStateList csl = null;
        try {
        // Tab label colours come from a colour state list resource; csl stays null if parsing
        // fails.
        XmlResourceParser xrp = getResources().getXml(R.color.tab_indicator_text);
        csl = ColorStateList.createFromXml(getResources(), xrp);
        xrp.close();
        } catch (XmlPullParserException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        }
        
        // Label size in sp; the specification label uses one less, 12.
        final float fontSize = 13;
        
        Drawable separate = getResources().getDrawable(R.drawable.tab_separate_product);
        // The divider needs bounds before it is drawn; here they are its intrinsic size.
        separate.setBounds(0, 0, separate.getIntrinsicWidth(), separate.getIntrinsicHeight());
        
        TextView indicator1 = new TextView(this);
        indicator1.setText(R.string.product_overview);
        indicator1.setTextColor(csl);
        indicator1.setTextSize(fontSize);
        indicator1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        indicator1.setGravity(Gravity.CENTER);
        indicator1.setBackgroundResource(R.drawable.tabs_product_selector_bg);
        
        TextView indicator2 = new TextView(this);
        indicator2.setText(R.string.product_gallary);
        indicator2.setTextColor(csl);
        indicator2.setTextSize(fontSize);
        indicator2.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        indicator2.setGravity(Gravity.CENTER);
        indicator2.setBackgroundResource(R.drawable.tabs_product_selector_bg);
        
        TextView indicator3 = new TextView(this);
        indicator3.setText(R.string.product_specification);
        indicator3.setTextColor(csl);
        indicator3.setTextSize(fontSize-1);
        indicator3.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        indicator3.setGravity(Gravity.CENTER);
        indicator3.setBackgroundResource(R.drawable.tabs_product_selector_bg);
               
        mTabHost.getTabWidget().setDividerDrawable(separate);
        
        // Tabs must be added in the order of the TAB_ constants, since setCurrentTab takes an
        // index.
        mTabHost.addTab(mTabHost.newTabSpec(TAG_OVERVIEW)
        		.setIndicator(indicator1)
                .setContent(R.id.product_info_overview));
        
        mTabHost.addTab(mTabHost.newTabSpec(TAG_GALLERY)
        		.setIndicator(indicator2)
                .setContent(R.id.product_info_gallery));

        mTabHost.addTab(mTabHost.newTabSpec(TAG_SPEC)
        		.setIndicator(indicator3)
                .setContent(R.id.product_info_specification));
        
        mTabHost.setCurrentTab(TAB_OVERVIEW);
        // The listener is set after setCurrentTab, so the initial selection does not run
        // onTabChanged.
        mTabHost.setOnTabChangedListener(this);
        
        // Loads the product before the adapters are created, so their first getCount sees the
        // decoded images.
        initContents();
        
        mSwitcher = (ImageSwitcher)findViewById(R.id.gallery_switcher);

        mSwitcher.setFactory(this);
       
        mGridview = (GridView)findViewById(R.id.product_gridview);
        mGridview.setOnItemClickListener(this);
        mGridview.setSelected(true);
        
        GridImageAdapter gridImageAdapter = new GridImageAdapter(this);
        mGridview.setAdapter(gridImageAdapter);

        
        mGallery = (Gallery)findViewById(R.id.product_gallery);
        mGallery.setOnItemSelectedListener(this);
        
        // getDimension returns pixels as a float, truncated here to int.
        int spacing = (int) getResources().getDimension(R.dimen.gallery_preview_spacing);
        mGallery.setSpacing(spacing);
              
        GalleryImageAdapter galleryImageAdapter = new GalleryImageAdapter(this);
        mGallery.setAdapter(galleryImageAdapter);
	   
		webView = (WebView)findViewById(R.id.webview);
	    WebSettings webSettings = webView.getSettings();
	    // The WebView saves no passwords or form data, runs JavaScript and cannot take focus by
	    // key or by touch.
	    webSettings.setSavePassword(false);
	    webSettings.setSaveFormData(false);
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setSupportZoom(false);
	    webSettings.setTextSize(WebSettings.TextSize.NORMAL);
	    
	    webView.setFocusable(false);
	    webView.setFocusableInTouchMode(false);
	    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    webView.setVerticalScrollBarEnabled(true);

	   
        // Display rotation 0 or 2 is taken as portrait, 1 or 3 as landscape.
        int nOrientation = getWindowManager().getDefaultDisplay().getOrientation();
        
        if (nOrientation == 0 || nOrientation == 2) {
        	initGalleryLayout(Configuration.ORIENTATION_PORTRAIT);	
        } else {
        	initGalleryLayout(Configuration.ORIENTATION_LANDSCAPE);
        	// Landscape also shows the image at position right away, besides the delayed redisplay
        	// that initGalleryLayout posts.
        	galleryHandler.sendMessage(Message.obtain(galleryHandler, SELECT_GALLERY));
        }
	}
	
	/**
	 * Reads the model name from the launching intent's extras and fills the overview from the
	 * product row; without a row, drawImages stays empty and the overview keeps its layout
	 * defaults.
	 */
	private void initContents() {
		
		final String modelName = getIntent().getExtras().getString(ProductResource.EXTRA_PRODUCT_NAME); 

        ProductDBHelper dbHelper = new ProductDBHelper();
        itemAttributes = dbHelper.getProductInfo(modelName);
                
		if (itemAttributes != null) {
			
			// The category indexes the parallel tables in ProductResource, so it must lie from 0
			// to 14.
			int index = itemAttributes.getCategory(); 
			
			ImageView title_icon = (ImageView)findViewById(R.id.title_icon);
			title_icon.setImageResource(ProductResource.CATEGORY_TITLE_ICON[index]);
			
			TextView title_view = (TextView)findViewById(R.id.title_text);
			title_view.setText(ProductResource.MINOR_CATEGORY_NAME[index]);
			title_view.setSelected(true);
			
			final String SEPARATOR = ";";
			// Gallery contents are file names joined by semicolons: a.png;b.png gives two entries
			// decoded from product_page/images, a trailing semicolon adds none, and createFromPath
			// gives null for a file it cannot decode.
			String[] images = itemAttributes.getGalleryContents().split(SEPARATOR);
			drawImages = new Drawable[images.length];

			for (int ii = 0 ; ii < images.length ; ++ii ) {
				drawImages[ii] = Drawable.createFromPath("/data/data/ru.zenlato.homeapp.ref/" + "product_page/images/" + images[ii]);
			}
			
			TextView model_title = (TextView)findViewById(R.id.product_title);
			model_title.setText(itemAttributes.getModelName());
			
			// USP lines are added before the logos, so the logo row ends up below them in the same
			// container.
			parseUSPContent(itemAttributes.getOverview());
			
			if (itemAttributes.getLogo() != null) {
				addLogo(itemAttributes.getLogo());
			}
			ImageView image = (ImageView)findViewById(R.id.overview_image);
			
			// The overview picture is the first gallery image, when there is one.
			if (drawImages.length > 0) {
				image.setImageDrawable(drawImages[0]);
			}
		}
		
	}

	/**
	 * Does nothing without a product row, leaving loadedSpec false; otherwise clears history, form
	 * data, cache and focus, then loads the spec HTML string with about:blank as base URL.
	 */
	private void initSpecification() {
		if (itemAttributes != null) {
			webView.clearHistory();
			webView.clearFormData();
			webView.clearCache(true);
			webView.clearFocus();
			webView.loadDataWithBaseURL("about:blank", itemAttributes.getSpecDescription(), "text/html", "utf-8", null);
			loadedSpec = true;
		}
	}
	
	/**
	 * Appends one horizontal row to the USP container with a 100 by 100 pixel image per
	 * semicolon-separated file name; these drawables are held only by the local array, apart from
	 * the drawImages field.
	 */
	private void addLogo(String logoImg) {
		
		final String SEPARATOR = ";";
		String[] images = logoImg.split(SEPARATOR);
		Drawable[] drawImages = new Drawable[images.length];
		
		LinearLayout group =(LinearLayout)findViewById(R.id.product_usp_linkcontent);
		LinearLayout lv = new LinearLayout(this);
		
		lv.setOrientation(LinearLayout.HORIZONTAL);
		
		for (int ii = 0 ; ii < images.length ; ++ii ) {
			
			drawImages[ii] = Drawable.createFromPath("/data/data/ru.zenlato.homeapp.ref/" + "product_page/images/" + images[ii]);

			ImageView iv = new ImageView(this);
			iv.setImageDrawable(drawImages[ii]);
			
			lv.addView(iv, new LinearLayout.LayoutParams(100, 100));
		}
		
		group.addView(lv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));		
	}
	
	/**
	 * Turns the overview string into one TextView per semicolon-separated token, added to the USP
	 * container in order; a null string adds nothing. Tokens starting with @ become underlined
	 * link lines whose tag onClick uses, the rest plain bold lines.
	 */
	private void parseUSPContent(String text) {
		
		if (text != null) {
			
	        ColorStateList csl = null;
	        try {
	        XmlResourceParser xrp = getResources().getXml(R.color.product_overview_link);
	        csl = ColorStateList.createFromXml(getResources(), xrp);
	        xrp.close();
	        } catch (XmlPullParserException e) {
	        	e.printStackTrace();
	        } catch (IOException e) {
	        	e.printStackTrace();
	        }

			LinearLayout group = (LinearLayout)findViewById(R.id.product_usp_linkcontent);
			
			final String SEPARATOR = ";";
			// For example Quiet motor;@noise@Low noise gives a plain line Quiet motor and a link
			// line.
			String[] token = text.split(SEPARATOR);
			
			final float fontSize = 12;
			for (int ii = 0 , cnt = token.length ; ii < cnt ; ++ii) {
				
				TextView tv = new TextView(this);
				
				tv.setPadding(3,3,3,3);
				tv.setCompoundDrawablePadding(5);
				tv.setTextSize(fontSize);
				tv.setGravity(Gravity.LEFT);
				
				Drawable left = getResources().getDrawable(R.drawable.ic_overview_cursor);
				if (token[ii].startsWith("@")) {
					// It is a link text.
					left = getResources().getDrawable(R.drawable.ic_overview_link_cursor);
					
					final String LINK_SEPARATOR ="@";
					// Splitting @noise@Low noise on @ gives an empty first part, then noise as the
					// tag and Low noise as the text; with fewer than three parts no tag is set.
					String[] div = token[ii].split(LINK_SEPARATOR);
					
					if (div.length > 2) {
						// set Tag by link value
						tv.setTag(div[1]); 
					}
					
					StringBuilder sbText = new StringBuilder();
					// Parts after the second are joined without the @ between them, so @k@a@b
					// shows ab.
					for ( int jj = 2 ; jj < div.length ; ++jj) {
						sbText.append(div[jj]);
					}
					
					sbText.append(" ");
					
					tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
					tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					tv.setTextColor(csl);
					tv.setText(sbText);
					tv.setBackgroundResource(R.drawable.product_usplink_selector);
					tv.setOnClickListener(this);
					
				} else {
					tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
					int textColor = getResources().getColor(R.color.product_overview_text_normal);
					tv.setTextColor(textColor);
					tv.setText(token[ii]);
				}
				
				// setCompoundDrawables needs bounds, set here to the icon's intrinsic size.
				left.setBounds(0, 0,
						left.getIntrinsicWidth(), left.getIntrinsicHeight());
				
				tv.setCompoundDrawables(left, null, null, null);
				
				// Text over two lines is cut to one scrolling marquee line; setSelected starts the
				// marquee.
				if (tv.getLineCount() > 2) {
					tv.setSingleLine(true);
					tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					tv.setSelected(true);
				}
				
				group.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}
	
	private final int SELECT_GALLERY = 0;

    /**
     * Created on the main thread, so its messages run there; SELECT_GALLERY shows
     * drawImages[position] as position stands when the message runs.
     */
    private Handler galleryHandler = new Handler() {
    	
        public void handleMessage(Message msg) {
            switch (msg.what) {
            
            	case SELECT_GALLERY:
            		// A product with no images has no position to show.
            		if (position < drawImages.length)
            			mSwitcher.setImageDrawable(drawImages[position]);
            		break;
            		
	            default:
	                break;
            }
        }
    };
	
	/**
	 * Feeds the landscape grid: one square cell per entry of drawImages, read live from the
	 * activity, with item and id both the index.
	 */
	public class GridImageAdapter extends BaseAdapter {
		
		private Context context;
	    
	    public GridImageAdapter(Context c) {
	        context = c;
	    }
	    
	    @Override
	    public int getCount() {
	        return drawImages.length;
	    }
	    
	    @Override
	    public Object getItem(int position) {
	        return position;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ImageView imageView;
	        // Reuses a recycled cell when the grid passes one in.
	        if (convertView == null) {
	        	imageView = new ImageView(context);
	        	imageView.setAdjustViewBounds(false);            
	        } else {
	        	imageView = (ImageView)convertView;
	        }
	            
	        imageView.setImageDrawable(drawImages[position]);
	        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        imageView.setBackgroundResource(R.drawable.product_gallery_preview_bg);
	        // Cell side is gallery_preview_width in pixels, truncated by the int cast; padding is
	        // top and bottom only.
	        int size = (int) ProductInfoActivity.this.getResources().getDimension(R.dimen.gallery_preview_width);
	        imageView.setLayoutParams(new GridView.LayoutParams(size, size));
	        
	        int padding = (int) ProductInfoActivity.this.getResources().getDimension(R.dimen.gallery_preview_padding);
	     	imageView.setPadding(0 , padding , 0 , padding);
	        return imageView;
	    }
	}
	
	/**
	 * Feeds the portrait Gallery strip from the same drawImages, so both views index images alike
	 * and position carries over between them.
	 */
	public class GalleryImageAdapter extends BaseAdapter {
		private Context context;

	    public GalleryImageAdapter(Context c) {
	        context = c;
	    }
	    
	    @Override
	    public int getCount() {
	        return drawImages.length;
	    }
	  
	    @Override
	    public Object getItem(int position) {
	        return position;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ImageView imageView;
	        if (convertView == null) {
	        	imageView = new ImageView(context);
                imageView.setAdjustViewBounds(false);            
	        } else {
	        	imageView = (ImageView)convertView;
	        }
	            
	        imageView.setImageDrawable(drawImages[position]);
	        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        imageView.setBackgroundResource(R.drawable.product_gallery_preview_bg);
	        // getDimensionPixelSize rounds the width to whole pixels; height wraps the image.
	        int width = ProductInfoActivity.this.getResources().getDimensionPixelSize(R.dimen.gallery_preview_width);
	        imageView.setLayoutParams(new Gallery.LayoutParams(width, Gallery.LayoutParams.WRAP_CONTENT));
	        
	        int padding = ProductInfoActivity.this.getResources().getDimensionPixelSize(R.dimen.gallery_preview_padding);
	     	imageView.setPadding(0, padding , 0 , padding);
	        return imageView;
	    }
	}
}
