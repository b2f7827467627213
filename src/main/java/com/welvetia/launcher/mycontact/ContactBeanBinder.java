package com.welvetia.launcher.mycontact;

/**
 * Typed on ContactBean. It keeps the EditerContact it was created with.
 */
class ContactBeanBinder extends com.a.a.b.a<ContactBean> {
	final EditerContact editer;
	
	ContactBeanBinder(EditerContact editer){
		this.editer = editer;
	}

}
