/*
 * Caches a pick list row's name view as the row's tag.
 */
package com.welvetia.launcher.mycontact;

import android.widget.TextView;

class SelectViewHolder {
	TextView nameView;
}
