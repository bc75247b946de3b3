/*
 * Checks the page screen, which is opened with a URL and a title. Pages under the app's assets
 * load in its WebView, while links elsewhere go to an outside viewer. A path that climbs out of
 * the assets is refused, and a JavaScript bridge lets a page open another USP page. Links are
 * driven by calling the WebViewClient's shouldOverrideUrlLoading directly, and the shadow WebView
 * records the last URL loaded.
 */
package ru.zenlato.homeapp.ref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	/**
	 * Every screen gets the title Features, which the first test reads back.
	 */
	private WebActivity open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("URL", url).putExtra("TITLE", "Features");
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	@Test
	public void assetPageLoadsAndOtherLinksGoToAViewer() {
		WebActivity screen = open("file:///android_asset/usp/total_nofrost.html");
		WebView web = (WebView) screen.findViewById(R.id.webview);
		assertEquals("file:///android_asset/usp/total_nofrost.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("Features", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());

		// true means the screen handled the link itself: an asset link loads in place and starts
		// no activity.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/usp/linear_compressor.html"));
		assertEquals("file:///android_asset/usp/linear_compressor.html", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(screen).getNextStartedActivity());

		// An outside link goes to ACTION_VIEW, and the view keeps the last asset page.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/nofrost"));
		Intent viewer = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("https://example.com/nofrost", viewer.getDataString());
		assertEquals("file:///android_asset/usp/linear_compressor.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void pageOutsideTheAssetsIsNotLoaded() {
		// The .. segment leads out of android_asset, so nothing may be loaded at all.
		WebActivity screen = open("file:///android_asset/../data/secret.html");
		assertNull(shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void pageBridgeOpensTheNamedUspPage() throws Exception {
		WebActivity screen = open("file:///android_asset/usp/six_motion.html");
		Object bridge = shadowOf((WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("bridge");
		// Looked up by reflection on the bridge object's own class.
		Method click = bridge.getClass().getMethod("clickOnAndroid", String.class);
		// Page scripts reach only the methods so marked.
		assertTrue(click.isAnnotationPresent(JavascriptInterface.class));
		click.invoke(bridge, "inverter_drive.html");
		// Runs the main looper so any work the bridge posted there is done before the check.
		Idle.idle(100);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		// A bare file name is resolved under the usp asset folder.
		assertEquals("file:///android_asset/usp/inverter_drive.html", page.getStringExtra("URL"));
	}
}
