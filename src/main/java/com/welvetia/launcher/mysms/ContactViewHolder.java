/*
 * Caches a contact row's name, number and check views so that ContactsAdapter can reuse inflated
 * rows.
 */
package com.welvetia.launcher.mysms;

import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {
	TextView nameView;
	TextView numberView;
	ImageView checkView;
}
