/*
 * Appends the digits from each speech result to the typed text, searches contacts for them, and
 * updates the frames, the match list and the input field.
 */
package com.welvetia.launcher.calllogs;

import android.view.View;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SpeechResultListener 
	implements RecognizerDialogListener {
	final CallActivity activity;
	SpeechResultListener(CallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		String text = SpeechResultParser.parseResultText(results.getResultString());

		// Every non-digit is removed, so a result "138 1234" adds "1381234", and an all-text
		// result adds nothing.
		Pattern p = Pattern.compile("[^0-9]");  
		Matcher matcher = p.matcher(text);
		text = matcher.replaceAll("");
		activity.pendingText += text;

		// Any text hides the call log and shows the match frame; an empty search result then swaps
		// that for the add-contact frame.
		if (activity.pendingText.length() >= 1) {
			activity.callLogFrame.setVisibility(View.INVISIBLE);
			activity.checkFrame.setVisibility(View.VISIBLE);
		}
		if (activity.searchResults != null)
			activity.searchResults.clear();
		activity.searchResults = activity.contactLookup.searchContacts(activity.pendingText);
		if(activity.searchResults != null && activity.searchResults.size() == 0) {
			activity.checkFrame.setVisibility(View.INVISIBLE);
			activity.addContactsFrame.setVisibility(View.VISIBLE);
		}
		// The list is cleared even when the search returned null, leaving it empty.
		activity.contactEntries.clear();
		if (activity.searchResults != null)
			activity.contactEntries.addAll(activity.searchResults);
		activity.contactAdapter.notifyDataSetChanged();

		// Unlike in the backspace handler, the full text is shown, not just its last 13
		// characters.
		activity.phoneNumberInput.setText(activity.pendingText);
	}
	@Override
	public void onError(SpeechError error) {
	}
}
