/*
 * In-app browser view: a thin horizontal progress bar sits above a container holding a
 * JavaScript-enabled WebView, with a bottom toolbar of back, forward, refresh and close buttons.
 * The WebView exposes the given callback to page scripts as cweb. It sends navigation through
 * BrowserPageClient, which hands other-origin links to openExternal. loadPage must be called to
 * show anything. The back and forward handlers navigate, then swap icons to show whether history
 * remains. canGoBack, onRefresh and getCurrentApp return false, nothing and null here.
 */
package com.dorretec.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorretec.m.cache.AdUtils;
import com.dorretec.m.cache.AppItem;
import com.dorretec.m.image.BitmapLoader;
import com.dorretec.m.inter.JavaInterCallback;

import java.util.List;

public class WebBrowserView extends LinearLayout implements BrowserActions {
	private Context context;
	private WebView webView;
	private JavaInterCallback callback;
	private ImageView backButton;
	private ImageView forwardButton;
	private ImageView refreshButton;
	private ImageView closeButton;
	/**
	 * Tags set on the four toolbar buttons, all of which share one TagClickListener.
	 */
	static final int backTag = 1;
	static final int forwardTag = 2;
	static final int refreshTag = 3;
	static final int closeTag = 4;
	ProgressBar progressBar;
	/**
	 * Its pageUrl is what loadPage opens and what BrowserPageClient compares later URLs against by
	 * scheme and authority.
	 */
	AppItem appItem = null;
	
	/**
	 * The Alt icons are shown for back and forward when the WebView has history in that direction.
	 */
	private Drawable backIcon;
	private Drawable backIconAlt;
	private Drawable forwardIcon;
	private Drawable forwardIconAlt;
	private Drawable refreshIcon;
	private Drawable refreshIconAlt;
	private Drawable closeIcon;
	private Drawable closeIconAlt;
	
	private StateListDrawable backBackground;
	private StateListDrawable forwardBackground;
	private StateListDrawable refreshBackground;
	private StateListDrawable closeBackground;
	/**
	 * A bottom gap in dp at hdpi density, scaled to pixels from the screen's densityDpi in the
	 * constructor.
	 */
	private int marginDp = 60;

	public WebBrowserView(Context context, JavaInterCallback javaInterCallback, AppItem item) {
		super(context);
		setBackgroundColor(0xffffffff);
		
		this.context = context;
		this.callback = javaInterCallback;
		this.appItem = item;
		
		//获取当前手机的dpi，以便动态计算分辨率
		DisplayMetrics outMetrics = new DisplayMetrics ();
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(outMetrics);
		int dpi = outMetrics.densityDpi;
		
		setOrientation(VERTICAL);
		
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Full-width progress bar, 8dp tall.
		addView(progressBar, LayoutParams.FILL_PARENT, AdUtils.dpToPx(this.context, 8));
		
		RelativeLayout webContainer = new RelativeLayout(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Weight 1 gives the container all the height left below the progress bar.
		layoutParams.weight = 1.0f;
		addView(webContainer, layoutParams);
		
		webView = new WebView(this.context);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// This requests touch focus for the layout itself, not for the WebView.
		requestFocusFromTouch();
		// Scripts in pages shown here can call the callback object under the name cweb.
		webView.addJavascriptInterface(javaInterCallback, "cweb");
		webView.setWebChromeClient(new ChromeClient(this));
		webView.setWebViewClient(new BrowserPageClient(this));
		
		RelativeLayout.LayoutParams mlayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Pixels = dpi * 60 / 240 with integer division: 320 dpi gives 80, 240 gives 60, and 160
		// gives 40. This margin keeps the WebView's content clear of the toolbar aligned to the
		// container's bottom.
		mlayoutParams.bottomMargin = (dpi * marginDp) / DisplayMetrics.DENSITY_HIGH;
		
		webContainer.addView(webView, mlayoutParams);
		
		initDrawables();
		
		LinearLayout menuLayout = new LinearLayout(this.context);
		menuLayout.setBackgroundColor(0xff424142);
		
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		// Margins are in raw pixels, not dp.
		itemParams.setMargins(5, 5, 5, 5);
		
		closeButton = new ImageView(context);
		closeButton.setTag(closeTag);
		backButton = new ImageView(context);
		backButton.setTag(backTag);
		forwardButton = new ImageView(context);
		forwardButton.setTag(forwardTag);
		refreshButton = new ImageView(context);
		refreshButton.setTag(refreshTag);
		
		// initDrawables must already have run, or these backgrounds would be null.
		backButton.setBackgroundDrawable(backBackground);
		forwardButton.setBackgroundDrawable(forwardBackground);
		refreshButton.setBackgroundDrawable(refreshBackground);
		closeButton.setBackgroundDrawable(closeBackground);
		
		menuLayout.addView(backButton, itemParams);
		menuLayout.addView(forwardButton, itemParams);
		menuLayout.addView(refreshButton, itemParams);
		menuLayout.addView(closeButton, itemParams);

		TagClickListener listener = new TagClickListener(this);
		
		closeButton.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
		forwardButton.setOnClickListener(listener);
		refreshButton.setOnClickListener(listener);
		
		backButton.setImageDrawable(backIcon);
		forwardButton.setImageDrawable(forwardIcon);
		// Refresh and close start on their Alt icons, while back and forward start on the plain
		// ones that the update methods later swap.
		refreshButton.setImageDrawable(refreshIconAlt);
		closeButton.setImageDrawable(closeIconAlt);
		
		RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The toolbar is pinned to the container's bottom, inside the space left free by the
		// WebView's bottom margin.
		rlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		webContainer.addView(menuLayout, rlayoutParams);
	}
	
	/**
	 * Builds one state list per toolbar button: a green rounded shape while pressed, otherwise a
	 * grey shape with the toolbar's own colour, so idle buttons blend into the bar. The pressed
	 * state is added first because a StateListDrawable uses the first matching entry, and a
	 * pressed button is also enabled. It also loads the eight toolbar icons by key.
	 */
	public void initDrawables() {
		GradientDrawable focus = new GradientDrawable(Orientation.TOP_BOTTOM, 
				new int[] {0xff159d12, 0xff159d12, 0xff159d12});
		focus.setCornerRadius(AdUtils.dpToPx(context, 5));
		focus.setSize(AdUtils.dpToPx(context, 30), AdUtils.dpToPx(context, 40));
		focus.setState(new int[] {android.R.attr.state_enabled});
		
		GradientDrawable press = new GradientDrawable(Orientation.BOTTOM_TOP, 
				new int[] {0xff424142, 0xff424142, 0xff424142});
		press.setCornerRadius(AdUtils.dpToPx(context, 5));
		press.setSize(AdUtils.dpToPx(context, 30), AdUtils.dpToPx(context, 40));
		press.setState(new int[] {android.R.attr.state_pressed});
		
		backBackground = new StateListDrawable();
		backBackground.addState(new int[] {android.R.attr.state_pressed}, focus);
		backBackground.addState(new int[] {android.R.attr.state_enabled}, press);
		
		forwardBackground = new StateListDrawable();
		forwardBackground.addState(new int[] {android.R.attr.state_pressed}, focus);
		forwardBackground.addState(new int[] {android.R.attr.state_enabled}, press);
		
		refreshBackground = new StateListDrawable();
		refreshBackground.addState(new int[] {android.R.attr.state_pressed}, focus);
		refreshBackground.addState(new int[] {android.R.attr.state_enabled}, press);
		
		closeBackground = new StateListDrawable();
		closeBackground.addState(new int[] {android.R.attr.state_pressed}, focus);
		closeBackground.addState(new int[] {android.R.attr.state_enabled}, press);
		
		backIcon = BitmapLoader.loadDrawable(context, "BackBitmapWeb1_Key");
		backIconAlt = BitmapLoader.loadDrawable(context, "BackBitmapWeb2_Key");
		forwardIcon = BitmapLoader.loadDrawable(context, "ForwardBitmapWeb1_Key");
		forwardIconAlt =  BitmapLoader.loadDrawable(context, "ForwardBitmapWeb2_Key");
		refreshIcon = BitmapLoader.loadDrawable(context, "FreshBitmapWeb1_Key");
		refreshIconAlt = BitmapLoader.loadDrawable(context, "FreshBitmapWeb2_Key");
		closeIcon = BitmapLoader.loadDrawable(context, "CloseBitmapWeb1_Key");
		closeIconAlt = BitmapLoader.loadDrawable(context, "CloseBitmapWeb2_Key");
	}
	
	@Override
	public void loadPage() {
		// Nothing is shown until this runs.
		webView.loadUrl(appItem.pageUrl);
	}
	
	/**
	 * Opens the URL with an ACTION_VIEW intent. If no activity can handle it, it returns silently,
	 * so startActivity never sees an unresolvable intent.
	 */
	void openExternal(String url) {
		Intent intent = new Intent();  
		intent.setAction(Intent.ACTION_VIEW);    
		Uri uri = Uri.parse(url);   
		intent.setData(uri);
		   
		List<ResolveInfo> apps =context.getPackageManager().queryIntentActivities(intent, 0);
		
		if (apps == null || apps.size()==0){
			//cannot open
			return;
		}
		
		context.startActivity(intent);
	}
	
	@Override
	public boolean canGoBack() {
		return false;
	}
	
	@Override
	public void onRefresh() {
		
	}
	
	@Override
	public AppItem getCurrentApp() {
		return null;
	}

	/**
	 * Shows backIconAlt when the WebView has back history, and backIcon otherwise.
	 */
	public void updateBackButton() {
		if (webView.canGoBack()) {
			backButton.setImageDrawable(backIconAlt);
		} else {
			backButton.setImageDrawable(backIcon);
		}
	}
	
	/**
	 * Shows forwardIconAlt when the WebView has forward history, and forwardIcon otherwise.
	 */
	public void updateForwardButton() {
		if (webView.canGoForward()) {
			forwardButton.setImageDrawable(forwardIconAlt);
		} else {
			forwardButton.setImageDrawable(forwardIcon);
		}
	}
	
	/**
	 * Goes back only when history exists, then refreshes the back icon for the new position.
	 */
	public void onBackClick(View v) {
		if (webView.canGoBack()) {
			webView.goBack();
		}
		
		updateBackButton();
	}
	
	/**
	 * Goes forward only when possible, then refreshes the forward icon.
	 */
	public void onForwardClick(View v) {
		if (webView.canGoForward()) {
			webView.goForward();
		}
		updateForwardButton();
	}
	
	public void onRefreshClick(View v) {
		webView.reload();
	}
	
	/**
	 * Closing is handed to the callback's exit method; the view does not remove itself.
	 */
	public void onCloseClick(View v) {
		this.callback.exit();
	}
}
