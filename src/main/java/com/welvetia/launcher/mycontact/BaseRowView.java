/*
 * Abstract LinearLayout base for row views built from a context alone.
 */
package com.welvetia.launcher.mycontact;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BaseRowView extends LinearLayout {

	public BaseRowView(Context context) {
		super(context);
	}

}
