/*
 * Its getType() gives Gson the ContactBean type when ContactDetailActivity decodes the data extra.
 */
package com.welvetia.launcher.mycontact;

/**
 * Typed on ContactBean. It keeps the ContactDetailActivity it was created with.
 */
class ContactBeanTypeToken extends com.google.gson.reflect.TypeToken<ContactBean> {
	final ContactDetailActivity activity;
	
	ContactBeanTypeToken(ContactDetailActivity activity){
		this.activity = activity;
	}

}
