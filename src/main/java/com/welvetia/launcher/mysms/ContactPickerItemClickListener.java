/*
 * Handles taps in the SMS recipient picker. Each tap flips the tapped position in
 * ContactsAdapter's shared checkedStates and adds or removes the matching contact in the
 * activity's selectedContacts. Both are changed together so the check icons and the recipient list
 * agree. It then sets the done button from selectedContacts and chosenContacts and refreshes the
 * adapter.
 */
package com.welvetia.launcher.mysms;

import android.view.View;
import android.widget.AdapterView;

/**
 * Toggles a contact's check mark and keeps selectedContacts and the done button in step with it.
 */
class ContactPickerItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The associated activity.
     */
    final SelectContactsToSendActivity activity;

    /**
     * Create a new listener.
     *
     * @param theActivity the activity
     */
    ContactPickerItemClickListener(final SelectContactsToSendActivity theActivity) {
        super();
        this.activity = theActivity;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView,
                            final View view, final int position, final long id) {

        SmsContact smsContact = (SmsContact) activity.adapter
                .getItem(position);

        // checkedStates is keyed by list position and shared statically with ContactsAdapter.
        if (ContactsAdapter.checkedStates.get(position)) {
            ContactsAdapter.checkedStates.put(position, false);

            // Selection is matched by number; only the first match is removed.
            for (int i = 0; i < activity.selectedContacts.size(); i++) {
                // When two selected contacts share a number, unchecking either row removes
                // whichever of them comes first.
                if (activity.selectedContacts.get(i).getNumber()
                        .equals(smsContact.getNumber())) {
                    activity.selectedContacts.remove(i);
                    break;
                }
            }

        } else {
            ContactsAdapter.checkedStates.put(position, true);
            // Checking appends with no duplicate test; only the flipped position state keeps one
            // row from being added twice in a row.
            activity.selectedContacts.add(smsContact);
        }

        // The done button stays visible while anything is selected here or was already chosen.
        if (activity.selectedContacts.size() != 0
                || activity.chosenContacts.size() != 0)
            activity.doneButton.setVisibility(View.VISIBLE);
        else
            activity.doneButton.setVisibility(View.INVISIBLE);

        // Redraws so each check icon follows checkedStates.
        activity.adapter.notifyDataSetChanged();

    }
}
