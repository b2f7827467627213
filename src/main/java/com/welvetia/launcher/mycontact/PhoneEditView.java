/*
 * Backs one phone row: getNumber reads its text trimmed, and its remove button either drops the
 * view or blanks it. The data id set by PhoneSectionView tells a new row (0) from a saved one.
 */
package com.welvetia.launcher.mycontact;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One phone number row of PhoneSectionView. Its button takes the row away: a new row leaves the
 * container, a saved row (one with a data id) is emptied and hidden so that saving deletes it.
 */
class PhoneEditView extends PhoneItemView implements View.OnClickListener {

	PhoneEditView(Context context) {
		super(context);
		actionButton.setOnClickListener(this);
	}

	/** Shows content with the text from startPosition to endPosition selected, in container. */
	@Override
	public void bind(LinearLayout container, int startPosition, int endPosition, String content) {
		this.container = container;
		setContent(content);
		contentEdit.setSelection(startPosition, endPosition);
	}

	String getNumber() {
		return contentEdit.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		// Hidden rows stay in the container, so PhoneSectionView still iterates them and turns
		// their empty text into a delete.
		if (getDataId() == 0) {
			container.removeView(this);
		} else {
			setContent("");
			setVisibility(View.GONE);
		}
	}
}
