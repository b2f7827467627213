package com.welvetia.launcher.mycontact;

/**
 * Typed on ContactBean. It keeps the EditerContact it was created with.
 */
class ContactBeanTypeToken extends com.google.gson.reflect.TypeToken<ContactBean> {
	final EditerContact editer;
	
	ContactBeanTypeToken(EditerContact editer){
		this.editer = editer;
	}

}
