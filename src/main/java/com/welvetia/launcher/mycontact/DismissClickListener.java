/*
 * Click listener that closes the DeleteContactPopup it holds; the popup uses it for its cancel
 * button.
 */
package com.welvetia.launcher.mycontact;

import android.view.View;

// 取消按钮的监听器
class DismissClickListener implements View.OnClickListener {

	final DeleteContactPopup popup;
	
	DismissClickListener(DeleteContactPopup popup){
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
