/*
 * Puts a window above other apps that holds an animated 56 dp icon over a 240 by 320 dp
 * single-column list, and keeps its place, alpha and visibility. The constructor adds the window
 * hidden, posts the animation start and starts ListLoader; a loaded page reaches showBubble
 * through BubbleShowTask. Showing and hiding are posted to the handler as PageSwitchTask. Removal
 * is one-way, and the removed flag then stops any layout updates.
 */
package com.dorretec.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorretec.m.cache.AdClickListener;
import com.dorretec.m.cache.AdStateController;
import com.dorretec.m.cache.AdUtils;
import com.dorretec.m.cache.AppItem;
import com.dorretec.m.image.BitmapLoader;
import com.dorretec.media.MDActivity;

/**
 * The floating bubble: a window over other apps with an animated icon and, under it, the list of
 * apps. Phase 0 shows the icon, phase 1 the icon and the list; a tap on the icon switches them.
 * The window starts hidden and shows when the list's first page arrives.
 */
public class FloatingBubble implements AdStateController, OnClickListener, OnItemClickListener {
	final Context context;
	final Handler handler;
	final int type;
	final ItemSelectListener listener;
	final AdClickListener clickListener;
	final boolean exit;
	final WindowManager windowManager;
	/**
	 * Shared by place, updatePosition and addView; a change takes effect only through
	 * updateViewLayout.
	 */
	final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	final LinearLayout layout;
	final GridView listView;
	final ListLoader loader;
	ImageView imageView;
	AnimationDrawable frameAnimation;
	int alpha;
	float posX, posY;
	int phase = 0;
	boolean removed = false;

	/** type is one of MediaManager's nine positions, used unless x and y are above 0: fractions of the screen. */
	public FloatingBubble(Context context, AppItem adInfo, Handler handler, int type, ItemSelectListener listener,
			float x, float y, int alpha, boolean exit, AdClickListener clickListener) {
		// The window outlives any activity, so it keeps the application context rather than the
		// caller's.
		this.context = context.getApplicationContext();
		this.handler = handler;
		this.type = type;
		this.listener = listener;
		this.clickListener = clickListener;
		this.exit = exit;
		this.alpha = alpha;

		layout = new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setVisibility(View.GONE);
		imageView = new ImageView(this.context);
		imageView.setOnClickListener(this);
		int size = AdUtils.dpToPx(this.context, 56);
		layout.addView(imageView, size, size);
		listView = new GridView(this.context);
		listView.setNumColumns(1);
		listView.setBackgroundColor(Color.WHITE);
		listView.setOnItemClickListener(this);
		listView.setVisibility(View.GONE);
		layout.addView(listView, AdUtils.dpToPx(this.context, 240), AdUtils.dpToPx(this.context, 320));

		frameAnimation = new AnimationDrawable();
		frameAnimation.addFrame(BitmapLoader.loadDrawable(this.context, "BubbleBitmap1_Key"), 500);
		frameAnimation.addFrame(BitmapLoader.loadDrawable(this.context, "BubbleBitmap2_Key"), 500);
		// Two frames of 500 ms each repeat until removeFromWindow stops them.
		frameAnimation.setOneShot(false);

		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		// Not focusable, so keys stay with the app in front and touches outside the window pass to
		// the windows below.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		place(x, y);
		params.alpha = alpha / 255f;
		windowManager.addView(layout, params);
		handler.post(new AnimationStartTask(this));

		loader = new ListLoader(this, this.context, handler, adInfo.id, listView);
		loader.load();
	}

	/**
	 * x and y are used only when both are above 0; otherwise type picks one of nine spots, posX
	 * from type/3 and posY from type%3, by integer division. Type 7 gives posX 2/2f = 1.0 and posY
	 * 1/2f = 0.5. The icon size is subtracted so the icon stays on screen: width 1080 px and icon
	 * 168 px give params.x 912.
	 */
	private void place(float x, float y) {
		if (x > 0 && y > 0) {
			posX = x;
			posY = y;
		} else {
			posX = type / 3 / 2f;
			posY = type % 3 / 2f;
		}
		DisplayMetrics screen = context.getResources().getDisplayMetrics();
		int size = AdUtils.dpToPx(context, 56);
		params.x = (int) (posX * (screen.widthPixels - size));
		params.y = (int) (posY * (screen.heightPixels - size));
	}

	public void updatePosition(float x, float y, int alpha) {
		this.alpha = alpha;
		place(x, y);
		params.alpha = alpha / 255f;
		frameAnimation.setAlpha(alpha);
		// Updating a removed window would throw, so after removal the new values are only stored.
		if (!removed) windowManager.updateViewLayout(layout, params);
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	public void showBubble() {
		// The phase is read when posting, so a later setPhase posts its own task rather than
		// changing this one.
		handler.post(new PageSwitchTask(this, phase));
	}

	public void hideBubble() {
		// -1 is a state that setVisibilityState turns into a hidden window.
		handler.post(new PageSwitchTask(this, -1));
	}

	@Override
	public void setPhase(int phase) {
		this.phase = phase;
		showBubble();
	}

	/** 1 removes the window, 0 hides it. */
	@Override
	public void hideWindow(int mode) {
		if (mode == 1) removeFromWindow();
		else hideBubble();
	}

	/** 0 shows the icon, 1 the icon and the list, any other value nothing. */
	public void setVisibilityState(int state) {
		layout.setVisibility(state == 0 || state == 1 ? View.VISIBLE : View.GONE);
		listView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
	}

	public void removeFromWindow() {
		// Second and later calls return at once, because removing the same view twice throws.
		if (removed) return;
		removed = true;
		frameAnimation.stop();
		windowManager.removeView(layout);
	}

	/** The icon opens or closes the list. */
	public void onClick(View v) {
		setPhase(phase == 0 ? 1 : 0);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes loader.items, the same list the adapter shows.
		AppItem item = loader.items.get(position);
		// The item's own ad text goes to MDActivity, and the exit flag becomes its mode, 1 or 0.
		MDActivity.launch(context, exit ? 1 : 0, item.adString);
		if (listener != null) listener.onItemSelected(item);
		if (clickListener != null) clickListener.updateStatus(item.id, context);
	}
}
