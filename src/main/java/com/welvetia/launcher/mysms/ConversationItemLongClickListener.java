/*
 * On long press, resolves the conversation's number to a contact name, or keeps the number when
 * there is no match. It then shows a DeleteConfirmPopup at the bottom of the smsmain2 view. The
 * activity is passed as the popup owner and as the yes-button listener; the popup tags that button
 * with the thread id, and its cancel button dismisses it.
 */
package com.welvetia.launcher.mysms;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.welvetia.launcher.R;

final class ConversationItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	/**
	 * Main activity.
	 */
	final ConversationActivity activity;

	/**
	 * Create a new listener.
	 * 
	 * @param theActivity
	 *            the activity
	 */
	ConversationItemLongClickListener(final ConversationActivity theActivity) {
		super();
		activity = theActivity;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		Cursor cursor = (Cursor) activity.conversationAdapter.getItem(position);
		String thread_id = cursor.getString(0);
		String address = cursor.getString(3);

		String name = null;
		Uri uriNumber2Contact = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(address));

		Cursor contactCursor = activity.getContentResolver().query(
				uriNumber2Contact, activity.contactProjection, null, null, null);
		// Only column 0 of the first lookup match is used.
		if (contactCursor.moveToNext()) {
			name = contactCursor.getString(0);
		}
		contactCursor.close();
		if (name == null)
			name = address;

		// Kept in activity.deletePopup, replacing any earlier popup reference held there.
		activity.deletePopup = new DeleteConfirmPopup(activity, activity, activity,
				thread_id, name);
		activity.deletePopup.showAtLocation((View) activity.findViewById(R.id.smsmain2),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Returning true consumes the long press, so the regular item click is not delivered as
		// well.
		return true;
	}

}
