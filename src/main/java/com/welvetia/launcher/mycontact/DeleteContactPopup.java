/*
 * Popup asking the user to confirm deleting one contact. The confirm button carries the contact
 * and its list position as view tags and runs the click listener passed in, which decides what
 * deletion does. The cancel button only dismisses the popup.
 */
package com.welvetia.launcher.mycontact;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvetia.launcher.R;

/*
 * 底部PopupWindow类
 */
class DeleteContactPopup extends PopupWindow {

	private View contentView;
	private TextView yesButton;
	private TextView contactText;
	private TextView cancelButton;
	
	final HomeContactActivity activity;

	@SuppressWarnings("deprecation")
	public DeleteContactPopup(HomeContactActivity activity, Activity context,
			View.OnClickListener itemOnClick, ContactBean contact, int position) {
		super(context);
		this.activity = activity;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.peopledeletepopupwindow, null);
		yesButton = (TextView) contentView.findViewById(R.id.peopledelete_yes);
		contactText = (TextView) contentView.findViewById(R.id.peopletext);
		String displayName = contact.getDisplayName();
		// A null display name shows as empty text instead of the word null that string
		// concatenation would produce.
		if (displayName == null) {
			displayName = "";
		}
		contactText.setText("你确定把[" + displayName + "]从通讯录删除吗？");
		// The tags are keyed by the resource ids R.string.call_mms and R.string.call_mobile, so
		// the listener reads them back with getTag using the same ids.
		yesButton.setTag(R.string.call_mms, contact);
		yesButton.setTag(R.string.call_mobile, position);

		cancelButton = (TextView) contentView.findViewById(R.id.peopledelete_cancel);
		cancelButton.setOnClickListener(new DismissClickListener(this));
		yesButton.setOnClickListener(itemOnClick);

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);

		// 设置弹出窗体的动画和背景
		this.setAnimationStyle(R.style.AnimBottom);
		// Translucent black backdrop: alpha 0xB0 is 176 of 255, about 69 percent opacity.
		this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
	}

}
