/*
 * After a failed list load, refreshes the loader's adapter if one exists and shows a short toast
 * asking the user to check the network.
 */
package com.dorretec.detail;

import android.widget.Toast;

class LoadFailedTask implements Runnable {
	final ListLoader owner;
	
	LoadFailedTask(ListLoader loader) {
		owner = loader;
	}
	
	@Override
	public void run() {
        if (owner.adapter != null) {
        	owner.adapter.refresh();
        }
		Toast.makeText(owner.context, "列表未加载成功，请检查网络！", Toast.LENGTH_SHORT).show();
	}

}
