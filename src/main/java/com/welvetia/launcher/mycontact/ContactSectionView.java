/*
 * Builds a vertical section with a light gray background. It holds a header row with a title and
 * an add button, plus a container where subclasses place their item rows. Subclasses also turn
 * their items into a list of ContentProviderOperation.
 */
package com.welvetia.launcher.mycontact;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetia.launcher.R;

import java.util.ArrayList;

public abstract class ContactSectionView extends LinearLayout {
	protected Context context;
	protected LinearLayout header;
	protected TextView titleView;
	protected ImageButton addButton;
	protected LinearLayout itemsContainer;

	public ContactSectionView(Context context) {
		super(context);// 调用父类相应的构造函数
		this.context = context;
		LayoutParams contentParams = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(contentParams);// 设置新容器的布局参数
		this.setOrientation(LinearLayout.VERTICAL);// 设置其显示的方向为竖直向下排列
		this.setBackgroundColor(0xFFE6E6E6);

		header = new LinearLayout(this.context);
		header.setOrientation(LinearLayout.HORIZONTAL);// 设置线性布局的排列方式为横向

		itemsContainer = new LinearLayout(context);
		itemsContainer.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		itemsContainer.setOrientation(LinearLayout.VERTICAL);

		titleView = new TextView(context);
		// A width of 0 with weight 1 lets the title take all the header width the add button
		// leaves.
		LayoutParams titleParams = new LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		titleView.setLayoutParams(titleParams);// 设置显示的效果参数

		addButton = new ImageButton(context);
		LayoutParams buttonParams = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addButton.setLayoutParams(buttonParams);
		addButton.setBackgroundResource(R.drawable.numberadd);

		// The 60 is in pixels, not dp, so the gap above the header changes with screen density.
		int headerPadding = 60;

		header.setPadding(0, headerPadding, 0, 0);

		header.addView(titleView);
		header.addView(addButton);

		// itemsContainer is added before the header, so the item rows are laid out above the title
		// and the add button.
		this.addView(itemsContainer);
		this.addView(header);

	}

	public abstract ArrayList<ContentProviderOperation> getItemsContentProviderOperation();

	public LinearLayout getItemsContainer() {
		return itemsContainer;
	}

}
