/*
 * Exposes a JavaScript-callable method that writes a page's HTML string to the long log under a
 * fixed tag.
 */
package org.norvinia.app.adblock;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.norvinia.app.util.Logger;

public class HtmlBridge{

	private Context context;

	public HtmlBridge(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public void showHTML(String html){
		Logger.logLong("--HTML--", html);
	}
}
