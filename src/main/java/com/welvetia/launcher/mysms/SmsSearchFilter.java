package com.welvetia.launcher.mysms;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Narrows the adapter's contacts by a case-sensitive substring match on each sort key.
 */
class SmsSearchFilter extends Filter {

	/**
	 * parent adapter
	 */
	final SmsSearchAdapter adapter;

	/**
	 * Creates a new filter for the adapter
	 * 
	 * @param theAdapter
	 *            the owner of this filter instance
	 */
	SmsSearchFilter(final SmsSearchAdapter theAdapter) {
		super();
		this.adapter = theAdapter;
	}

	/**
	 * do the actual filtering.
	 * 
	 * <p>
	 * go through all contacts of the adapter and collect those whose sort key
	 * contains the constraint.
	 * 
	 * @param theConstraint
	 *            the term to check for
	 * @return the filtered results
	 */
	protected FilterResults performFiltering(final CharSequence theConstraint) {
		// The constraint must be non-null; an empty constraint matches every contact.
		String filterString = theConstraint.toString();

		final FilterResults theResult = new FilterResults();
		final ArrayList<SmsContact> allMatches = new ArrayList<SmsContact>();

		if (adapter.contacts != null && adapter.contacts.size() != 0) {
			for (SmsContact smscontact : adapter.contacts) {
				// Every contact needs a sort key set, or this check throws.
				if (smscontact.getSortKey().indexOf(filterString) > -1) {
					allMatches.add(smscontact);
				}
			}
		}

		theResult.values = allMatches;
		theResult.count = allMatches.size();

		return theResult;
	}

	/**
	 * inform UI of result changes
	 * 
	 * @param theConstraint
	 *            the term to check for
	 * @param theResults
	 *            the filtered results
	 */
	protected void publishResults(final CharSequence theConstraint,
			final FilterResults theResults) {

		// Only the shown list is replaced; the full contacts list stays untouched for the next
		// search.
		adapter.filteredContacts = (ArrayList<SmsContact>) theResults.values;

		if (theResults.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			// With no matches, the adapter is reported invalid rather than changed.
			adapter.notifyDataSetInvalidated();
		}
	}
}
