/*
 * Gives Gson the full List<SmsContact> type through getType, which a plain List.class could not
 * carry; each instance also holds the activity it was made for.
 */
package com.welvetia.launcher.mysms;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for List<SmsContact>; subclassing keeps the generic element type available at
 * runtime.
 */
class ContactPickerListTypeToken extends TypeToken<List<SmsContact>> {

    /**
     * The associated activity.
     */
    final SelectContactsToSendActivity activity;

    /**
     * Create a new token
     *
     * @param theActivity the associated activity
     */
    ContactPickerListTypeToken(final SelectContactsToSendActivity theActivity) {
        super();
        this.activity = theActivity;
    }

}
