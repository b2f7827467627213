/*
 * Abstract row holding one edit field and one action button inflated from the phoneitem layout;
 * subclasses place it in a container through bind. It also keeps a data id and a lazily created
 * ContentValues of changes.
 */
package com.welvetia.launcher.mycontact;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.welvetia.launcher.R;

public abstract class PhoneItemView extends BaseRowView {
	protected Context context;
	private LayoutInflater inflater = null;

	protected LinearLayout container;
	protected LinearLayout itemLayout;
	private long dataId;
	private ContentValues changes = null;

	protected String[] labels;

	protected EditText contentEdit;
	protected ImageButton actionButton;

	public PhoneItemView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflating with attachToRoot true adds the layout's views as children of this view and
		// returns this view, so itemLayout refers to this row itself.
		itemLayout = (LinearLayout) inflater.inflate(R.layout.phoneitem, this, true);
		contentEdit = (EditText) this.findViewById(R.id.phoneitem_et);
		actionButton = (ImageButton) this.findViewById(R.id.phoneitem_bt);
	}

	public abstract void bind(LinearLayout container, int startPosition, int endPosition,
			String content);

	/**
	 * Created on the first call, with the same instance returned afterwards, so callers can put
	 * values into it directly.
	 */
	public ContentValues getChanges() {
		if (changes == null) {
			changes = new ContentValues();
		}
		return changes;
	}

	public long getDataId() {
		return dataId;
	}

	public void setContent(String content) {
		contentEdit.setText(content);
	}

	public void setDataId(long dataId) {
		this.dataId = dataId;
	}

}
