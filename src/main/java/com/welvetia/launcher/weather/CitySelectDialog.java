/*
 * Dialog where the user types a city name, with autocomplete suggestions from the given list. Both
 * buttons route to one click handler. It passes the clicked view and the trimmed text to the
 * listener, then closes the dialog.
 */
package com.welvetia.launcher.weather;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.welvetia.launcher.R;

import java.util.List;

public class CitySelectDialog extends Dialog implements View.OnClickListener {

	Context context;
	Button okButton, cancelButton;
	
	List<String> cities;
	AutoCompleteTextView cityInput;
	OnCitySelectedListener listener;

	public CitySelectDialog(Context context, int theme,
			List<String> cities,
			OnCitySelectedListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.cities = cities;
	}

	/**
	 * This must run after setContentView in onCreate, since findViewById looks in the dialog's own
	 * layout.
	 */
	private void initViews() {
		okButton = (Button) findViewById(R.id.dialog_button_ok);
		cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_dropdown_item_1line, cities);
		cityInput = (AutoCompleteTextView) findViewById(R.id.auto);
		cityInput.setAdapter(adapter);
	}
	
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Ok and cancel both arrive here, so the listener tells them apart by the view id.
		// Surrounding spaces are removed, so " X " is reported as "X".
		String cityName = cityInput.getText().toString().trim();
		listener.onCitySelected(v, cityName);
		this.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		// Touching outside does not close the dialog, so it ends only through a button.
		setCanceledOnTouchOutside(false);
		initViews();
	}
}
