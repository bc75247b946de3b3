/*
 * Shows one page in a WebView whose URL, title and icon come from the launching Intent's extras,
 * loading it only if isAssetUrl accepts it as an app asset. JavaScript is on and a
 * BridgeJavaScriptInterface is exposed as "bridge", so page scripts can open another usp asset
 * page in a new WebActivity or store a comma-separated list in referProduct. Links are routed by
 * myWebViewClient: asset URLs stay in this WebView, and any other is offered to other apps through
 * ACTION_VIEW.
 */
package ru.zenlato.homeapp.ref;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class WebActivity extends Activity {

	private static final int START_REFLIST_DIALOG = 1;
	private WebView webView;
	/**
	 * Created on the thread that builds the activity, the main thread, so bridge calls can post
	 * work back to it.
	 */
	private Handler mHandler = new Handler();

	ArrayList<String> referProduct = new ArrayList<String>();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Reloads the current page after a configuration change.
		final String url = webView.getUrl();
		webView.clearFocus();
		webView.clearFormData();
		webView.loadUrl(url);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);

		webView.setFocusable(false);
		webView.setFocusableInTouchMode(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(true);
		webView.clearCache(true);
		webView.clearFormData();
		webView.clearHistory();
		webView.clearFocus();

		final ImageView title_icon = (ImageView) findViewById(R.id.title_icon);
		final int imageId = getIntent().getIntExtra("ICON", R.drawable.icon_faq);
		title_icon.setImageResource(imageId);

		final TextView title_view = (TextView) findViewById(R.id.title_text);
		final String title = getIntent().getStringExtra("TITLE");
		title_view.setText(title);
		title_view.setSelected(true);

		final String url = getIntent().getStringExtra("URL");

		webView.addJavascriptInterface(new BridgeJavaScriptInterface(), "bridge");
		webView.setWebViewClient(new myWebViewClient());
		if (isAssetUrl(url)) {
			webView.loadUrl(url);
		}
	}

	private static boolean isAssetUrl(String url) {
		if (url == null) {
			return false;
		}
		final Uri uri = Uri.parse(url);
		final String path = uri.getPath();
		final String authority = uri.getAuthority();
		return "file".equalsIgnoreCase(uri.getScheme())
				&& (authority == null || authority.length() == 0)
				&& path != null
				&& path.startsWith("/android_asset/")
				&& !path.contains("..");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webView = null;

		referProduct.clear();
		referProduct = null;
	}

    private class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isAssetUrl(url)) {
                view.loadUrl(url);
                // Returning true in every branch means the WebView never loads a URL by itself;
                // asset URLs are loaded explicitly above.
                return true;
            }
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
            catch (ActivityNotFoundException e) {
                Log.w("LGE", e);
            }
            return true;
        }
    }

	final class BridgeJavaScriptInterface {

		BridgeJavaScriptInterface() {
		}

		@JavascriptInterface
		public void clickOnAndroid(final String value) {
			final Message msg = new Message();
			msg.what  = START_REFLIST_DIALOG;
			// Bridge methods run on a WebView background thread, so starting an activity is posted
			// to the main thread through mHandler.
			mHandler.post(new Runnable() {
				public void run() {
					usplinkString(value);
				}
			});
		}

		@JavascriptInterface
		public void tokenizeString(final String value) {
			referProduct.clear();
			// Empty tokens are dropped, so "a,,b" yields a and b; each call replaces the previous
			// list.
			StringTokenizer st = new StringTokenizer(value, ",", false);
			while (st.hasMoreTokens()) {
				referProduct.add(st.nextToken());
			}
		}

		public void usplinkString(String value) {
			final String urlpath = "file:///android_asset/usp/";
			showDetailActivity(urlpath+value);
		}
	}

	/**
	 * launch web detail Activity
	 */
	private boolean showDetailActivity(String url) {
		boolean activitySearched = false;

		try {
			final Intent share = new Intent(this, WebActivity.class);
			share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

			final String title = getString(R.string.title_usp);
			share.putExtra("TITLE", title);
			// No ICON extra is set, so the new WebActivity falls back to icon_faq.
			share.putExtra("URL", url);
			startActivity(share);
			activitySearched = true;
		}
		catch (ActivityNotFoundException e) {
			Log.w("LGE", e);
		}
		return activitySearched;
	}
}
