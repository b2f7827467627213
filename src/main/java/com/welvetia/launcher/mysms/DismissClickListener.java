package com.welvetia.launcher.mysms;

import android.view.View;

/**
 * Closes the delete popup and does nothing else.
 */
class DismissClickListener implements View.OnClickListener {

    /**
     * The associated popup.
     */
    final DeleteConfirmPopup popup;

    /**
     * Create a new dismiss listener.
     *
     * @param thePopup the popup
     */
    DismissClickListener(final DeleteConfirmPopup thePopup) {
        super();
        popup = thePopup;
    }

    @Override
    public void onClick(final View view) {
        popup.dismiss();
    }
}
