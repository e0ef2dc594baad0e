/*
 * Builds a recommendation block: a divider, a title row with a refresh icon, a second divider,
 * then a two-column grid and a progress spinner side by side. loadRecommend runs RecommendLoadTask
 * on a new thread. Results and spinner changes come back through the Handler created in the
 * constructor. Clicking a cell reports its item to the ItemSelectListener.
 */
package com.dorretec.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorretec.m.cache.AdUtils;
import com.dorretec.m.cache.AppItem;
import com.dorretec.m.image.BitmapLoader;
import com.dorretec.m.view.MyGridView;

import java.util.ArrayList;

public class RecommendView extends LinearLayout {
	Context context;
	/**
	 * Set and cleared by RecommendLoadTask. While it is true, the refresh button and any new load
	 * task do nothing.
	 */
	boolean loading = false;
	RecommendAdapter adapter = null;
	AppItem appItem = null;
	MyGridView gridView = null;
	ProgressBar progressBar = null;
	/**
	 * Bound to the thread that built this view, which is where load results and spinner changes
	 * are posted.
	 */
	Handler handler;
	ItemSelectListener listener;
	
	/**
	 * The same list object the adapter reads, so items added here appear once the adapter is
	 * notified.
	 */
	ArrayList<AppItem> items = new ArrayList<AppItem>();

	public RecommendView(Context context, AppItem item, ItemSelectListener listener) {
		super(context);
		appItem = item;
		this.context = context;
		this.listener = listener;
		handler = new Handler();
		initViews();
	}

	private void initViews() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		ImageView view = new ImageView(context);
		view.setBackgroundColor(0xffb9bcbd);

		// One-pixel grey divider across the full width.
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		addView(view, params);

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(titleLayout, params);
		
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
															LayoutParams.WRAP_CONTENT,
															LayoutParams.WRAP_CONTENT);
		// This params object is shared by the title and the refresh icon, so both get weight 1 and
		// split the spare width.
		textParams.weight =1.0f;
		
		TextView textView = new TextView(context);
		textView.setText("下载此软件的用户还下载了：");
		textView.setTextSize(17.0f);
		
		textView.setTextColor(0xff0490dd);
		textView.setPadding(AdUtils.dpToPx(context, 5), 0, 0, 0);
		
		titleLayout.addView(textView, textParams);
		
		ImageView freshButton = new ImageView(context);
		titleLayout.addView(freshButton, textParams);
		Drawable freshDrawable = BitmapLoader.loadDrawable(context, "FreshBitmapRecom_Key");
		freshButton.setImageDrawable(freshDrawable);
		freshButton.setOnClickListener(new RecommendClickListener(this));
		
		view = new ImageView(context);
		view.setBackgroundColor(0xffb9bcbd);

		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		addView(view, params);
		
		
		LinearLayout mlayout = new LinearLayout(context);
		
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		addView(mlayout, params);
		
		gridView = new MyGridView(context);
		mlayout.addView(gridView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		
		gridView.setNumColumns(2);
		adapter = new RecommendAdapter(context, items, gridView);
		gridView.setAdapter(adapter);
		// The grid starts hidden, leaving the progress spinner as the visible child.
		gridView.setVisibility(View.GONE);
		
		progressBar = new ProgressBar(context);
		progressBar.setPadding(0, AdUtils.dpToPx(context, 40), 0, AdUtils.dpToPx(context, 40));
	
		mlayout.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		
		gridView.setOnItemClickListener(new RecommendItemClickListener(this));
	}
	
	public void loadRecommend() {
		// Each call starts a fresh thread. The task itself skips the fetch if loading is already
		// set.
		new Thread(new RecommendLoadTask(this)).start();
	}
	
	public void setLoading(boolean load) {
		// Posting lets the load thread change the spinner state without touching views itself.
		handler.post(new LoadingTask(this, load));
	}
}
