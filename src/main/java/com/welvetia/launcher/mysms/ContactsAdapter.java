/*
 * Shows a list of SmsContact as rows with a name, a number and a check image. The constructor
 * fills the static checkedStates map from each contact's selected flag. getView reads that map by
 * position to pick the image, so any code that changes a position's entry changes that row's image
 * on the next redraw. Rows are recycled through ContactViewHolder tags.
 */
package com.welvetia.launcher.mysms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetia.launcher.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsAdapter extends BaseAdapter {

	private List<SmsContact> contacts;
	private Context context;
	private String tokens[];
	private LayoutInflater inflater;
	/**
	 * Keyed by list position, not by contact. Because the map is static, each new adapter replaces
	 * the map seen by all code that reads ContactsAdapter.checkedStates.
	 */
	public static Map<Integer, Boolean> checkedStates;

	public ContactsAdapter(Context context, List<SmsContact> contacts) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.contacts = contacts;
		this.tokens = new String[contacts.size()];
		this.checkedStates = new HashMap<Integer, Boolean>();

		// Every position gets an entry, false unless selected equals 1; for example, selected
		// values [0,1,0] give {0:false, 1:true, 2:false}.
		for (int i = 0; i < contacts.size(); i++) {
			this.checkedStates.put(i, false);

			if (contacts.get(i).getSelected() == 1)
				this.checkedStates.put(i, true);
		}

	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;

		// A null convertView means no recycled row is available, so one is inflated and its holder
		// is attached as the tag; later recycles then skip the findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.select_contact_to_send_list_item, null);
			holder = new ContactViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.number_tosms);
			holder.checkView = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		SmsContact contact = contacts.get(position);
		holder.nameView.setText(contact.getName());
		holder.numberView.setText(contact.getNumber());

		// Unboxes the Boolean directly; the constructor gives every position below contacts.size()
		// an entry.
		if (checkedStates.get(position))
			holder.checkView.setImageResource(R.drawable.check_yes);
		else
			holder.checkView.setImageResource(R.drawable.check_no);

		return convertView;
	}

}
