/*
 * Plain holder whose private fields Gson fills by reflection from the data extra; lookUpKey and
 * sortKey have setters but no getters, and selected has a getter but no setter.
 */
package com.welvetia.launcher.mycontact;

/**
 * One contact as the lists and the detail screen hold it; it travels as Gson JSON in the
 * {@code data} extra.
 */
public class ContactBean {

	private String displayName;
	private int contactId;
	/**
	 * Boxed, so an absent photo id decodes as null rather than 0.
	 */
	private Long photoId;
	private String phoneNum;
	/**
	 * A null second number hides its row on the detail screen.
	 */
	private String phoneNum2;
	private String lookUpKey;
	private String sortKey;
	private int selected;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public Long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPhoneNum2() {
		return phoneNum2;
	}

	public void setPhoneNum2(String phoneNum2) {
		this.phoneNum2 = phoneNum2;
	}

	public void setLookUpKey(String lookUpKey) {
		this.lookUpKey = lookUpKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public int getSelected() {
		return selected;
	}
}
