package com.welvetia.launcher.mycontact;

/**
 * Typed on ContactBean. It keeps the EditerContact it was created with.
 */
class ContactBeanBinder extends com.google.gson.reflect.TypeToken<ContactBean> {
	final EditerContact editer;
	
	ContactBeanBinder(EditerContact editer){
		this.editer = editer;
	}

}
