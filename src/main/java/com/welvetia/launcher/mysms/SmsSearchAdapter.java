/*
 * Lists contacts by name and number and filters them through SmsSearchFilter. That filter keeps
 * contacts whose sortKey contains the typed text and replaces filteredContacts with the matches.
 * setContacts makes filteredContacts and contacts the same list until a filter result replaces it.
 * Before setContacts is called the list is empty, so getCount returns 0.
 */
package com.welvetia.launcher.mysms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welvetia.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class SmsSearchAdapter extends BaseAdapter implements Filterable {
	List<SmsContact> filteredContacts;
	List<SmsContact> contacts;
	private LayoutInflater inflater;
	private Context context;

	public SmsSearchAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		filteredContacts = new ArrayList<SmsContact>();
		this.context = context;
	}

	/**
	 * Indexes the filtered list, so a position refers to the matches currently shown, not to the
	 * full contacts list.
	 */
	public SmsContact getContact(int position) {
		return filteredContacts.get(position);
	}

	public void setContacts(List<SmsContact> contacts) {
		this.contacts = contacts;
		this.filteredContacts = this.contacts;
	}

	@Override
	public int getCount() {
		return filteredContacts.size();
	}

	@Override
	public Filter getFilter() {
		// Returns a new filter on every call; each filter reads adapter.contacts at filtering
		// time.
		return new SmsSearchFilter(this);
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every row.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SmsItemHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.newsms_list_item, parent,
					false);

			viewHolder = new SmsItemHolder(this);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.name);
			viewHolder.numberView = (TextView) convertView
					.findViewById(R.id.number);

		} else {
			viewHolder = (SmsItemHolder) convertView.getTag();
		}

		viewHolder.nameView.setText(filteredContacts.get(position).getName());
		viewHolder.numberView
				.setText(filteredContacts.get(position).getNumber());

		// The tag is set on every call, so a freshly inflated row stores its holder for later
		// recycling.
		convertView.setTag(viewHolder);
		return convertView;
	}
}
