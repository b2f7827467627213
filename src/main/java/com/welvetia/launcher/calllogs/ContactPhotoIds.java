/*
 * Mutable pair of ids that queryContactInfo fills from the first phone row matching a number.
 * onCreate treats a photo id of 0 as no photo and otherwise loads the picture through the contact
 * id.
 */
package com.welvetia.launcher.calllogs;

/**
 * Holds a contact's photo id and contact id. Both stay 0 until they are set.
 */
public class ContactPhotoIds {

    final ContactCallInfoActivity activity;

    public ContactPhotoIds(ContactCallInfoActivity activity) {
        this.activity = activity;
        photoId = 0;
        contactId=0;
    }

    private long photoId;
    private long contactId;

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
