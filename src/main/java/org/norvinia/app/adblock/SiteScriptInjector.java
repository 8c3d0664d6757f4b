/*
 * Runs a per-domain script in a WebView. Domain-to-script pairs from the server config are cached
 * once in a static map, and the script stored for the final URL's host is evaluated in the page.
 */
package org.norvinia.app.adblock;

import android.os.Build;
import android.webkit.WebView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import org.norvinia.app.AppInfo;
import org.norvinia.app.model.ModelSiteCleanItem;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.util.ListUtils;

public class SiteScriptInjector {
	private static HashMap<String, String> siteScripts = new HashMap<>();

	public static void loadJavascript(WebView webView, String javascript) {
		// From KitKat on, the script is evaluated directly; older versions use `loadUrl`, which
		// needs the `javascript:` prefix that `injectSiteScript` adds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.evaluateJavascript(javascript, null);
		} else {
			webView.loadUrl(javascript);
		}
	}

	/**
	 * Fills the map only while it is empty, so later config changes are not picked up. A domain
	 * listed twice keeps its last script.
	 */
	private static void loadSiteScripts() {
		if (!ListUtils.isEmpty(siteScripts)) {
			return;
		}
		ArrayList<ModelSiteCleanItem> siteCleanItems = AppConfig.getServerInfo().siteCleanList;
		if (ListUtils.isEmpty(siteCleanItems)) {
			return;
		}
		for (ModelSiteCleanItem modelSiteCleanItem : siteCleanItems) {
			siteScripts.put(modelSiteCleanItem.domain, modelSiteCleanItem.script);
		}
	}

	public static void injectSiteScript(WebView webView, String finalUrl) {
		// Scripts run only in debug mode and only when the server config also carries ad-block
		// rules.
		if (!AppInfo.debugMode || AppConfig.getServerInfo().adblock == null) {
			return;
		}

		loadSiteScripts();

		if (finalUrl == null) {
			return;
		}

		String host;
		try {
			host = AdBlocker.extractHost(finalUrl);
		} catch (URISyntaxException e) {
			return;
		}

		String script = siteScripts.get(host);
		if(ListUtils.isEmpty(script)){
			return;
		}

		loadJavascript(webView, "javascript:" + script);
	}
}
