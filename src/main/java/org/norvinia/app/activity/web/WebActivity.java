/*
 * Shows one web page in a full-screen activity with a title bar, a progress bar and banner ads.
 * The intent carries a title, a URL and optional request headers; onCreate binds the views and the
 * page banner, then 200 ms later builds a WebViewController, puts its view into the container and
 * loads the URL. The controller calls back through WebPageListener methods that drive the progress
 * bar, the title text and the refresh/stop button. A fullscreen view from the page is laid over
 * the decor view with a second banner until hideCustomView removes it, restores the orientation
 * and may show a loaded interstitial. Both banners share adCounter and adShown, and one handler
 * carries all delayed title bar and toast tasks.
 */
package org.norvinia.app.activity.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

import org.norvinia.app.R;
import org.norvinia.app.activity.AdManager;
import org.norvinia.app.activity.offline.WebPageListener;
import org.norvinia.app.activity.offline.WebViewController;
import org.norvinia.app.activity.web.player.VideoFrameLayout;
import org.norvinia.app.activity.web.progress.KProgressBar;
import org.norvinia.app.custom.InterstitialActivity;
import org.norvinia.app.model.StartupControl;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.util.SlideAnimations;
import org.norvinia.app.util.SlideAnimations.SlideDirection;

/**
 * self, showToast, dpToPx and finishWithAd are not declared here and come from the superclass
 * chain.
 */
public class WebActivity extends InterstitialActivity implements View.OnClickListener, WebPageListener {

	/**
	 * Used for the web view added to webContainer; the next constant is used for overlays added to
	 * the FrameLayout decor view.
	 */
	private static final ViewGroup.LayoutParams matchParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	private static final FrameLayout.LayoutParams matchFrameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	FrameLayout webContainer;
	protected KProgressBar progressBar;

	protected LinearLayout titleBar;
	protected ImageButton buttonBack;
	protected TextView titleText;
	private ImageButton buttonRefresh;
	private String url;
	private String pageTitle;
	/**
	 * Null means the page is loaded without extra request headers.
	 */
	private HashMap<String, String> headers;

	/**
	 * Stays null until the delayed task in onCreate runs, so the lifecycle and click handlers
	 * check it first.
	 */
	WebViewController webTab;
	/**
	 * The view currently placed in webContainer, kept so setTabView can skip adding the same view
	 * twice.
	 */
	private View tabView;

	LinearLayout fullscreenAdContainer;
	private AdView bannerAd, fullscreenAd;
	protected LinearLayout bannerContainer;
	/**
	 * Set once either banner is opened, leaves the app or is closed. After that no fullscreen
	 * banner is created, and hideCustomView drops the page banner.
	 */
	private boolean adShown = false;
	private Handler handler = new Handler();
	/**
	 * Counts loaded banners across both ad views and picks which loads trigger the toasts.
	 */
	private int adCounter = 0;

	/**
	 * Decides what the refresh button does: stop while true, reload while false.
	 */
	private boolean loading = false;

	// full screen video
	private View customView;
	/**
	 * Non-null only while a fullscreen view is shown; hideCustomView tells it the view is gone,
	 * then clears it.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * Orientation to restore when the fullscreen view closes.
	 */
	int savedOrientation;
	private VideoView videoView;
	private VideoFrameLayout videoContainer;
	/**
	 * One shared instance, so showTitleBar can cancel a pending hide before scheduling a new one.
	 */
	private Runnable hideTitleBarRunnable = new Runnable() {
		@Override
		public void run() {
			SlideAnimations.animateOutGone(self, titleBar, SlideDirection.TOP);
		}
	};

	/**
	 * On completion the fullscreen view is closed. onError returns false, so the error is reported
	 * to the player as not handled.
	 */
	private class PlaybackListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			hideCustomView();
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			return false;
		}

	}

	/**
	 * The "name" and "url" extras are read back by readIntent.
	 */
	public static Intent createIntent(Context context, String displayName, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("name", displayName);
		intent.putExtra("url", url);
		return intent;
	}

	/**
	 * HashMap is Serializable, so the headers travel as a serializable extra.
	 */
	public static Intent createIntentWithHeaders(Context context, String displayName, String url, HashMap<String, String> headers) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("name", displayName);
		intent.putExtra("url", url);
		intent.putExtra("headers", headers);
		return intent;
	}

	/**
	 * A missing extra leaves its field null, and a null url means no page is loaded. A headers
	 * extra of another type fails the cast, is caught, and leaves headers null.
	 */
	private void readIntent() {
		pageTitle = getIntent().getStringExtra("name");
		url = getIntent().getStringExtra("url");
		try {
			headers = (HashMap<String, String>) getIntent().getSerializableExtra("headers");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so the layout is drawn without the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_web);
		readIntent();
		// Must follow readIntent, because bindViews shows pageTitle.
		bindViews();

		CookieManager cookieManager = CookieManager.getInstance();
		// Before Lollipop the sync manager instance is created here. Later versions sync cookies
		// without it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.createInstance(this);
		}
		cookieManager.setAcceptCookie(true);

		if (url != null) {
			int delay = 200;
			// The controller is built and the page loads 200 ms after onCreate; onDestroy removes
			// this task if the activity closes first.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					webTab = new WebViewController(WebActivity.this, null);
					setTabView(webTab.getWebView());
					if (headers == null) {
						webTab.loadUrl(url);
					} else {
						webTab.loadUrlWithHeaders(url, headers);
					}
				}
			}, delay);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webTab != null) {
			webTab.resume();
		}
	}

	@Override
	protected void onPause() {
		if (webTab != null) {
			webTab.pause();
		}
		super.onPause();
	}

	/**
	 * Ad destroy errors are caught, so the handler cleanup and the web view destroy still run.
	 */
	@Override
	protected void onDestroy() {
		try {
			if(fullscreenAd != null)
				fullscreenAd.destroy();
			if(bannerAd != null)
				bannerAd.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The delayed page view and title bar tasks must not run after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		if (webTab != null) {
			webTab.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithAd();
	}

	/**
	 * The title bar is shown at once, which starts its 2 s hide timer. AdManager.showBanner may
	 * return null, in which case no listener is attached.
	 */
	private void bindViews() {
		titleBar = (LinearLayout) findViewById(R.id.layoutTitleBar);

		titleText = (TextView) findViewById(R.id.textTitle);

		webContainer = (FrameLayout) findViewById(R.id.webView);
		bannerContainer = (LinearLayout) findViewById(R.id.bannerContainer);
		progressBar = (KProgressBar) findViewById(R.id.progress);

		buttonBack = (ImageButton) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		buttonRefresh = (ImageButton) findViewById(R.id.buttonRefresh);
		buttonRefresh.setOnClickListener(this);

		setTitle(pageTitle);
		showTitleBar();

		bannerAd = AdManager.showBanner(this, 1);
		if (bannerAd != null) {
			bannerAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Defaults to 6 when there is no server info or control block. A value of 0 or
					// less skips both the toasts and the counter.
					int adInterval = 6;
					StartupControl control;
					if (AppConfig.getServerInfo() != null && (control = AppConfig.getServerInfo().control) != null) {
						adInterval = control.adInterval;
					}
					if (adInterval <= 0) {
						return;
					}
					// adCounter is shared with the fullscreen banner. The toasts fire on the first
					// load and every adInterval-th one after it: with adInterval = 6, loads 1, 7,
					// 13. The first toast comes 5 s after the load and the second 2 s after that.
					adCounter = adCounter % adInterval;
					if (adCounter == 0) {
						// wait for 5 seconds before showing the message.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								showToast("Please hide advertisement.");
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										showToast("Please click it or donate.");
									}
								}, 2000);
							}
						}, 5000);
					}
					adCounter++;
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				// Opening, leaving the app and closing all mark adShown and remove the page banner
				// from bannerContainer.
				@Override
				public void onAdOpened() {
					adShown = true;
					destroyAd(bannerContainer, bannerAd);
					bannerAd = null;
				}

				@Override
				public void onAdLeftApplication() {
					adShown = true;
					destroyAd(bannerContainer, bannerAd);
					bannerAd = null;
				}

				@Override
				public void onAdClosed() {
					adShown = true;
					destroyAd(bannerContainer, bannerAd);
					bannerAd = null;
				}
			});
		}
	}

	private void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * Passing the view that is already shown does nothing. The new view goes to index 0, so it
	 * sits below any other children of webContainer.
	 */
	public void setTabView(View view) {
		if (tabView == view) {
			return;
		}

		// Remove the existing parent for the TabView.
		removeFromParent(view);
		removeFromParent(tabView);

		webContainer.addView(view, 0, matchParams);
		view.requestFocus();

		tabView = view;
	}

	/**
	 * A null child, or a parent that is not a ViewGroup, is left as is.
	 */
	private static void removeFromParent(View child) {
		if (child == null) {
			return;
		}
		ViewParent parent = child.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(child);
		}
	}

	@Override
	public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// This value only serves as the argument; showCustomViewOrientation overwrites
		// savedOrientation with the current requested orientation before changing it.
		savedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		showCustomViewOrientation(view, callback, savedOrientation);
	}

	@Override
	public void showCustomViewOrientation(View view, WebChromeClient.CustomViewCallback callback, int requestedOrientation) {
		WebViewController tab = webTab;
		// A null view, or a request while one is already shown, is refused. The callback is told
		// at once so the page does not wait; its exceptions are ignored.
		if (view == null || (customView != null)) {
			if (callback != null) {
				try {
					callback.onCustomViewHidden();
				} catch (Exception e) {
				}
			}
			return;
		}
		try {
			view.setKeepScreenOn(true);
		} catch (SecurityException e) {
		}

		// Saved before the orientation change, so hideCustomView can restore it.
		savedOrientation = getRequestedOrientation();
		customViewCallback = callback;
		customView = view;
		setRequestedOrientation(requestedOrientation);

		FrameLayout decorView = (FrameLayout) getWindow().getDecorView();

		videoContainer = new VideoFrameLayout(this, this);
		// The VideoView is either the focused child of a FrameLayout or the view itself. Its
		// completion then closes the fullscreen view through PlaybackListener.
		if (view instanceof FrameLayout) {
			FrameLayout frame = (FrameLayout) view;
			if (frame.getFocusedChild() instanceof VideoView) {
				videoView = (VideoView) frame.getFocusedChild();
				videoView.setOnErrorListener(new PlaybackListener());
				videoView.setOnCompletionListener(new PlaybackListener());
			}
		} else if (view instanceof VideoView) {
			videoView = (VideoView) view;
			videoView.setOnErrorListener(new PlaybackListener());
			videoView.setOnCompletionListener(new PlaybackListener());
		}

		videoContainer.setContentView(view);
		// The overlay is added on top of everything in the decor view and fills it.
		decorView.addView(videoContainer, matchFrameParams);
		videoContainer.setKeepScreenOn(true);
		// show banner ad if not already shown.
		if (!adShown) {
			fullscreenAdContainer = new LinearLayout(this);
			fullscreenAdContainer.setGravity(Gravity.CENTER_HORIZONTAL);
			decorView.addView(fullscreenAdContainer, matchFrameParams);
			fullscreenAdContainer.setPadding(0, (int) dpToPx(8), 0, 0);
			fullscreenAd = AdManager.loadBanner(this, fullscreenAdContainer, 0);
			if (fullscreenAd != null) {
				fullscreenAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						// Same rules as the page banner, and it advances the same counter.
						int adInterval = 6;
						StartupControl control;
						if (AppConfig.getServerInfo() != null && (control = AppConfig.getServerInfo().control) != null) {
							adInterval = control.adInterval;
						}
						if (adInterval <= 0) {
							return;
						}
						adCounter = adCounter % adInterval;
						if (adCounter == 0) {
							// wait for 5 seconds before showing the message.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									showToast("Please hide advertisement.");
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											showToast("Please click it or donate.");
										}
									}, 2000);
								}
							}, 5000);
						}
						adCounter++;
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
					}

					// Any interaction removes the fullscreen banner; the page banner stays until
					// hideCustomView sees adShown.
					@Override
					public void onAdOpened() {
						adShown = true;
						removeFullscreenAd();
					}

					@Override
					public void onAdLeftApplication() {
						adShown = true;
						removeFullscreenAd();
					}

					@Override
					public void onAdClosed() {
						adShown = true;
						removeFullscreenAd();
					}
				});
			}
		}
		decorView.requestLayout();
		setFullscreenMode(true);

		// The web view is hidden but keeps its layout space while the overlay covers it.
		if (tab != null) {
			tab.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Full teardown runs only when a custom view, its callback and the controller all exist.
	 * Otherwise a pending callback is only notified and cleared.
	 */
	@Override
	public void hideCustomView() {
		WebViewController tab = webTab;
		if (customView != null && customViewCallback != null && tab != null) {
			tab.setVisibility(View.VISIBLE);
			videoContainer.resetBrightness();
			removeFullscreenAd();
			try {
				customView.setKeepScreenOn(false);
			} catch (SecurityException e) {
			}
			setFullscreenMode(false);
			// remove banner ad if shown
			if (bannerAd != null) {
				try {
					if (adShown) {
						destroyAd(bannerContainer, bannerAd);
						bannerAd = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// remove video view
			if (videoContainer != null) {
				ViewGroup parent = (ViewGroup) videoContainer.getParent();
				if (parent != null) {
					parent.removeView(videoContainer);
				}
				videoContainer.removeAllViews();
			}
			videoContainer = null;
			customView = null;
			// Playback is stopped and the listeners cleared, so PlaybackListener cannot call
			// hideCustomView again for this view.
			if (videoView != null) {
				videoView.stopPlayback();
				videoView.setOnErrorListener(null);
				videoView.setOnCompletionListener(null);
				videoView = null;
			}
			if (customViewCallback != null) {
				try {
					customViewCallback.onCustomViewHidden();
				} catch (Exception ex) {
				}
			}
			customViewCallback = null;
			// Restores the orientation saved when the view was shown.
			setRequestedOrientation(savedOrientation);
			// Interstitial ad after full screen finish.
			if (AdManager.getInterstitial() != null && AdManager.getInterstitial().isLoaded()) {
				AdManager.getInterstitial().show();
			}
			return;
		}
		if (customViewCallback != null) {
			try {
				customViewCallback.onCustomViewHidden();
			} catch (Exception e) {
			}
			customViewCallback = null;
		}
	}

	/**
	 * Progress 0 or 100 and above counts as done: the value is set and the bar hides 200 ms later.
	 * In between the bar only moves forward while the container is visible, e.g. 40 then 30 keeps
	 * 40.
	 */
	@Override
	public void onProgressChanged(int progress) {
		if (progress == 0 || progress >= 100) {
			progressBar.setProgress(progress);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					progressBar.setVisibility(View.GONE);
				}
			}, 200);
			loading = false;
		} else {
			loading = true;
			if (webContainer.getVisibility() == View.VISIBLE) {
				if (progress > progressBar.getProgress()) {
					progressBar.setProgress(progress);
				}
			}
		}
	}

	/**
	 * When loaded, the page's own title is shown unless it contains "http", in which case the
	 * intent title is shown. Otherwise the bar resets to 0 and the refresh button turns into a
	 * close button.
	 */
	@Override
	public void onPageStateChanged(String finalUrl, boolean loaded) {
		if (loaded) {
			// change page title
			if (!webTab.getPageTitle().contains("http")) {
				setTitle(webTab.getPageTitle());
			} else {
				setTitle(pageTitle);
			}
			buttonRefresh.setImageResource(R.drawable.ic_action_refresh);
			loading = false;
		} else {
			progressBar.setProgress(0);
			buttonRefresh.setImageResource(R.drawable.ic_action_close);
			progressBar.setVisibility(View.VISIBLE);
			setTitle("Loading...");
			loading = true;
		}
	}

	public void setFullscreenMode(boolean fullscreen) {
	}

	/**
	 * Errors are caught so callers carry on. Clearing the container makes a second call a no-op.
	 */
	private void removeFullscreenAd() {
		try {
			FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
			if (decorView != null && fullscreenAdContainer != null) {
				if (fullscreenAd != null) {
					destroyAd(fullscreenAdContainer, fullscreenAd);
					decorView.removeView(fullscreenAdContainer);
					fullscreenAdContainer = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each finger lift restarts the title bar timer; the event is still passed on.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			showTitleBar();
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * If the bar is hidden it slides in; either way it hides 2 s after the last touch.
	 */
	private void showTitleBar() {
		if (titleBar.getVisibility() != View.VISIBLE) {
			SlideAnimations.animateIn(this, titleBar, SlideDirection.BOTTOM);
			handler.postDelayed(hideTitleBarRunnable, 2000);
		} else {
			handler.removeCallbacks(hideTitleBarRunnable);
			handler.postDelayed(hideTitleBarRunnable, 2000);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buttonBack:
			onBackPressed();
			break;
		// Does nothing before the controller exists. While loading it acts as stop, and otherwise
		// it reloads.
		case R.id.buttonRefresh:
			if (webTab == null) {
				return;
			}
			if (loading) {
				webTab.stop();

				// Reuses the finished path: it clears loading and hides the bar after 200 ms.
				onProgressChanged(100);

				if (TextUtils.isEmpty(webTab.getPageTitle())) {
					setTitle(pageTitle);
				} else {
					setTitle(webTab.getPageTitle());
				}
			} else {
				webTab.reload();
			}
			break;
		}
	}

	/**
	 * A null adView does nothing. Otherwise the ad is destroyed, disabled, hidden and detached,
	 * and containerLayout must then be non-null.
	 */
	public void destroyAd(LinearLayout containerLayout, AdView adView) {
		if (adView != null) {
			adView.destroy();
			adView.setEnabled(false);
			adView.setVisibility(View.GONE);
			containerLayout.removeView(adView);
			containerLayout.invalidate();
		}
	}
}
