/*
 * Adapter for the pick list that shows only each contact's name. It also keeps a static map from
 * position to selected state that other code can read.
 */
package com.welvetia.launcher.mycontact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvetia.launcher.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPeopleAdapter extends BaseAdapter {
	private String[] names;
	private Context context;
	private LayoutInflater inflater;
	private List<ContactBean> contacts;
	
	// 初始，false
	public static Map<Integer, Boolean> selectionStates;

	@SuppressLint("UseSparseArrays")
	public SelectPeopleAdapter(Context context,
							   List<ContactBean> contacts) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.contacts = contacts;
		names = new String[contacts.size()];
		// The static map is replaced on each construction, so it reflects the most recently built
		// adapter. Every position starts as false and becomes true where getSelected returns 1.
		selectionStates = new HashMap<Integer, Boolean>();
		for (int i = 0; i < contacts.size(); i++) {
			selectionStates.put(i, false);
			if (contacts.get(i).getSelected() == 1) {
				selectionStates.put(i, true);
			}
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
	public View getView(final int position, View view, ViewGroup parent) {
		SelectViewHolder holder = null;
		// Rows are reused: a new row stores its SelectViewHolder as its tag, and a recycled row
		// gets it back, so each bind only sets the name.
		if (view == null) {
			view = inflater.inflate(R.layout.select_people_list_item, null);
			holder = new SelectViewHolder();

			holder.nameView = (TextView) view.findViewById(R.id.name);
			view.setTag(holder);
		} else {
			holder = (SelectViewHolder) view.getTag();
		}
		ContactBean contact = contacts.get(position);
		holder.nameView.setText(contact.getDisplayName());
		return view;
	}
}
