/*
 * Contact record for the SMS screens. Name, number, sort key and the selected flag are read by the
 * adapters and the filter, while rawId, contactId and photoUri are only set.
 */
package com.welvetia.launcher.mysms;

public class SmsContact {
	private Long rawId;
	private String name;
	private String number;
	/**
	 * ContactsAdapter treats exactly 1 as checked; the default 0 means unchecked.
	 */
	private int selected = 0;
	private String sortKey;
	private int contactId;
	private String photoUri;

	public String getName() {
		return name;
	}

	public void setRawId(Long rawId) {
		this.rawId = rawId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public String getNumber() {
		return number;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * SmsSearchFilter keeps a contact when the search text is a substring of this value.
	 */
	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public int getSelected() {
		return selected;
	}

	public void setPhotoUri(String photoUri) {
		this.photoUri = photoUri;
	}

}
