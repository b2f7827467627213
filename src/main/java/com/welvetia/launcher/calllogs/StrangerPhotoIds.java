/*
 * Carries the photo and contact ids read by queryContactInfo; onCreate treats a photo id of 0 as
 * no photo and otherwise loads the image by contact id.
 */
package com.welvetia.launcher.calllogs;

/**
 * Holds a photo id and a contact id, both 0 until set.
 */
public class StrangerPhotoIds {
	final StrangerCallInfoActivity activity;
	private long photoId;
	private long contactId;
	
	public StrangerPhotoIds(StrangerCallInfoActivity activity) {
		this.activity = activity;
		photoId = 0;
		contactId = 0;
	}
	public long getPhotoId() {
		return photoId;
	}
	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}
	public long getContactId() {
		return contactId;
	}
	public void setContactId(long contactId) {
		this.contactId = contactId;
	}
}
