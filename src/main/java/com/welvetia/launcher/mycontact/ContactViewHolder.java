/*
 * Caches a home list row's name and round photo views as the row's tag.
 */
package com.welvetia.launcher.mycontact;

import android.widget.TextView;

class ContactViewHolder {
    TextView nameView;
    RoundImageView photoView;
}
