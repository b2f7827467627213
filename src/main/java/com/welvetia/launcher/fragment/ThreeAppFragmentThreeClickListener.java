/*
 * Launches the app stored for whichever of ThreeAppFragmentThree's six slots was tapped. Each slot
 * view gets its own instance, but every instance dispatches on the clicked view's id and reads the
 * matching prefs field of the fragment, so onCreateView must have set those fields before any
 * click. The stored package and activity names form an explicit component started in a new task.
 */
package com.welvetia.launcher.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.welvetia.launcher.R;

class ThreeAppFragmentThreeClickListener implements View.OnClickListener {

	/**
	 * Held to reach the fragment's preferences and to start the activity through it.
	 */
	final ThreeAppFragmentThree fragment;

	ThreeAppFragmentThreeClickListener(final ThreeAppFragmentThree fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		try {
		// An id outside the six cases starts nothing.
		switch (view.getId()) {

		case R.id.threebt13:
			// Slot 1: view threebt13 launches the "PackageName" and "MainActivity" pair stored in
			// prefs1, the file fragment31.
			final Intent intent1 = new Intent();
			// Lets the launched app run in its own task rather than the launcher's.
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.setClassName(this.fragment.prefs1.getString("PackageName",
					null), this.fragment.prefs1.getString("MainActivity", null));
			fragment.startActivity(intent1);
			break;
		case R.id.threebt23:
			final Intent intent2 = new Intent();
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent2.setClassName(this.fragment.prefs2.getString("PackageName",
					null), this.fragment.prefs2.getString("MainActivity", null));
			fragment.startActivity(intent2);
			break;
		case R.id.threebt33:
			final Intent intent3 = new Intent();
			intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent3.setClassName(this.fragment.prefs3.getString("PackageName",
					null), this.fragment.prefs3.getString("MainActivity", null));
			fragment.startActivity(intent3);
			break;
		case R.id.threebt43:
			final Intent intent4 = new Intent();
			intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent4.setClassName(this.fragment.prefs4.getString("PackageName",
					null), this.fragment.prefs4.getString("MainActivity", null));
			fragment.startActivity(intent4);
			break;
		case R.id.threebt53:
			final Intent intent5 = new Intent();
			intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent5.setClassName(this.fragment.prefs5.getString("PackageName",
					null), this.fragment.prefs5.getString("MainActivity", null));
			fragment.startActivity(intent5);
			break;
		case R.id.threebt63:
			final Intent intent6 = new Intent();
			intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent6.setClassName(this.fragment.prefs6.getString("PackageName",
					null), this.fragment.prefs6.getString("MainActivity", null));
			fragment.startActivity(intent6);
			break;
		}
		} catch (ActivityNotFoundException e) {
			// The slot's app was uninstalled after it was assigned; nothing is started.
		}
	}
}
