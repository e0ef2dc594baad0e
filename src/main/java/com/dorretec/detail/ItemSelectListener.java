/*
 * Callback that receives the app item a user picked from the recommendations.
 */
package com.dorretec.detail;

import com.dorretec.m.cache.AppItem;

public interface ItemSelectListener {
	
	void onItemSelected(AppItem item);
}
