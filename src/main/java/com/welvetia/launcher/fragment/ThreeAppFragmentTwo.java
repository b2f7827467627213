/*
 * Shows the six app shortcut slots of a second launcher page, backed by the preferences files
 * "fragment21" to "fragment26". onCreateView inflates the layout, keeps the PackageManager, opens
 * the six files and reads each slot's visibility. Every onResume calls refreshAppViews, which
 * finds the six views in the activity, gives each a ThreeAppFragmentTwoClickListener, applies
 * visibility, then sets the stored name and the icon of the stored package. The listener reads the
 * same package-visible prefs fields to launch an app. Slot n pairs view id threebtn2 with file
 * fragment2n: slot 5 is threebt52 and fragment25.
 */
package com.welvetia.launcher.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvetia.launcher.R;
import com.welvetia.launcher.button.CustomThreeAppView;

public class ThreeAppFragmentTwo extends Fragment {

	/**
	 * Assigned only in refreshAppViews; null before the first onResume, which onCreateView checks.
	 */
	private CustomThreeAppView appView1, appView2, appView3, appView4, appView5,
			appView6;
	/**
	 * Default View.INVISIBLE keeps a slot hidden until its file gets an "add" entry.
	 */
	private int visibility1, visibility2, visibility3, visibility4,
			visibility5, visibility6;
	private Drawable icon1, icon2, icon3, icon4, icon5, icon6;
	private String label1, label2, label3, label4, label5, label6;
	private PackageManager packageManager;
	/**
	 * Package-private so ThreeAppFragmentTwoClickListener can read "PackageName" and
	 * "MainActivity" from them.
	 */
	SharedPreferences prefs1, prefs2, prefs3, prefs4, prefs5, prefs6;

	/**
	 * Reads packageManager and the prefs fields set in onCreateView, so onCreateView must run
	 * first. Called from onResume() after super.onResume().
	 */
	public void refreshAppViews() {
		// Searched through the whole activity, so the fragment's view must already be attached;
		// these ids end in 2, apart from ThreeAppFragmentThree's.
		appView1 = (CustomThreeAppView) getActivity()
				.findViewById(R.id.threebt12);
		appView2 = (CustomThreeAppView) getActivity()
				.findViewById(R.id.threebt22);
		appView3 = (CustomThreeAppView) getActivity()
				.findViewById(R.id.threebt32);
		appView4 = (CustomThreeAppView) getActivity()
				.findViewById(R.id.threebt42);
		appView5 = (CustomThreeAppView) getActivity()
				.findViewById(R.id.threebt52);
		appView6= (CustomThreeAppView) getActivity()
				.findViewById(R.id.threebt62);

		// Each refresh replaces the previous listeners; the listener picks its slot from the
		// clicked view's id.
		appView1.setOnClickListener(new ThreeAppFragmentTwoClickListener(this));
		appView2.setOnClickListener(new ThreeAppFragmentTwoClickListener(this));
		appView3.setOnClickListener(new ThreeAppFragmentTwoClickListener(this));
		appView4.setOnClickListener(new ThreeAppFragmentTwoClickListener(this));
		appView5.setOnClickListener(new ThreeAppFragmentTwoClickListener(this));
		appView6.setOnClickListener(new ThreeAppFragmentTwoClickListener(this));

		// Hidden slots are still filled below; visibility alone controls what shows.
		appView1.setVisibility(visibility1);
		appView2.setVisibility(visibility2);
		appView3.setVisibility(visibility3);
		appView4.setVisibility(visibility4);
		appView5.setVisibility(visibility5);
		appView6.setVisibility(visibility6);

		// Each slot loads inside its own try, in order. A package that is not installed leaves that
		// slot's previous icon, which is null if none was loaded; the later slots still load.
		try {
			// Flags 0: only the icon and label are taken from the result.
			ApplicationInfo ai = packageManager.getApplicationInfo(
					prefs1.getString("PackageName", null), 0);
			this.icon1 = ai.loadIcon(this.packageManager);
			this.label1 = ai.loadLabel(this.packageManager).toString();
		} catch (final PackageManager.NameNotFoundException e) {
		}
		// The exception above is dropped without logging; later slots still load.
		try {
			ApplicationInfo ai = packageManager.getApplicationInfo(
					prefs2.getString("PackageName", null), 0);
			this.icon2 = ai.loadIcon(this.packageManager);
			this.label2 = ai.loadLabel(this.packageManager).toString();
		} catch (final PackageManager.NameNotFoundException e) {
		}
		try {
			ApplicationInfo ai = packageManager.getApplicationInfo(
					prefs3.getString("PackageName", null), 0);
			this.icon3 = ai.loadIcon(this.packageManager);
			this.label3 = ai.loadLabel(this.packageManager).toString();
		} catch (final PackageManager.NameNotFoundException e) {
		}
		try {
			ApplicationInfo ai = packageManager.getApplicationInfo(
					prefs4.getString("PackageName", null), 0);
			this.icon4 = ai.loadIcon(this.packageManager);
			this.label4 = ai.loadLabel(this.packageManager).toString();
		} catch (final PackageManager.NameNotFoundException e) {
		}
		try {
			ApplicationInfo ai = packageManager.getApplicationInfo(
					prefs5.getString("PackageName", null), 0);
			this.icon5 = ai.loadIcon(this.packageManager);
			this.label5 = ai.loadLabel(this.packageManager).toString();
		} catch (final PackageManager.NameNotFoundException e) {
		}
		try {
			ApplicationInfo ai = packageManager.getApplicationInfo(
					prefs6.getString("PackageName", null), 0);
			this.icon6 = ai.loadIcon(this.packageManager);
			this.label6 = ai.loadLabel(this.packageManager).toString();

		} catch (final PackageManager.NameNotFoundException e) {
		}
		// Text comes from the stored "AppName", so it appears even for a slot whose lookup failed.
		appView1.setThreeapp_text(prefs1.getString("AppName", null));
		appView2.setThreeapp_text(prefs2.getString("AppName", null));
		appView3.setThreeapp_text(prefs3.getString("AppName", null));
		appView4.setThreeapp_text(prefs4.getString("AppName", null));
		appView5.setThreeapp_text(prefs5.getString("AppName", null));
		appView6.setThreeapp_text(prefs6.getString("AppName", null));
		// A slot whose lookup never succeeded passes a null icon.
		appView1.setThreeappImage(this.icon1);
		appView2.setThreeappImage(this.icon2);
		appView3.setThreeappImage(this.icon3);
		appView4.setThreeappImage(this.icon4);
		appView5.setThreeappImage(this.icon5);
		appView6.setThreeappImage(this.icon6);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view to the
		// container.
		final View rootView = inflater.inflate(R.layout.threeapp_fragment2,
				null);
		this.packageManager = rootView.getContext().getPackageManager();
		// each slot's "add" entry holds the visibility of its app view
		this.prefs1 = rootView.getContext().getSharedPreferences(
				"fragment21", Context.MODE_PRIVATE);
		this.visibility1 = prefs1.getInt("add", View.INVISIBLE);
		this.prefs2 = rootView.getContext().getSharedPreferences(
				"fragment22", Context.MODE_PRIVATE);
		this.visibility2 = prefs2.getInt("add", View.INVISIBLE);
		this.prefs3 = rootView.getContext().getSharedPreferences(
				"fragment23", Context.MODE_PRIVATE);
		this.visibility3 = prefs3.getInt("add", View.INVISIBLE);
		this.prefs4 = rootView.getContext().getSharedPreferences(
				"fragment24", Context.MODE_PRIVATE);
		this.visibility4 = prefs4.getInt("add", View.INVISIBLE);
		this.prefs5 = rootView.getContext().getSharedPreferences(
				"fragment25", Context.MODE_PRIVATE);
		this.visibility5 = prefs5.getInt("add", View.INVISIBLE);
		this.prefs6 = rootView.getContext().getSharedPreferences(
				"fragment26", Context.MODE_PRIVATE);
		this.visibility6 = prefs6.getInt("add", View.INVISIBLE);


		// Null on first creation because only refreshAppViews sets appView1; later, the fields
		// hold the views of the previous refresh.
		if (appView1 != null) {
			appView1.setVisibility(visibility1);
			appView2.setVisibility(visibility2);
			appView3.setVisibility(visibility3);
			appView4.setVisibility(visibility4);
			appView5.setVisibility(visibility5);
			appView6.setVisibility(visibility6);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		// Required by Fragment before any work. Names and icons refresh each resume; visibility
		// only when onCreateView runs again.
		super.onResume();
		refreshAppViews();
	}
}
