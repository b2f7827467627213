/*
 * Composes an SMS to several recipients. onCreate builds the recipient row in code: a FlowLayout
 * holding chips and a trailing input field. It hands this activity to each watcher and listener it
 * registers. It then restores picked recipients and the draft, and starts an asynchronous
 * phone-contacts query through ContactQueryHandler.
 */
package com.welvetia.launcher.mysms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.cloud.speech.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.welvetia.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a new message to several recipients. Each recipient is a chip in recipientLayout, before
 * the recipient field that is its last child; a number typed there becomes a chip at a separator,
 * a name filters the contact suggestions. Recipients picked on SelectContactsToSendActivity come
 * back as JSON in the "list" extra, and the draft kept before leaving is restored with them.
 */
public class NewSMSActivity extends Activity {
	/**
	 * Any of these ends a typed entry: an ASCII or full-width comma or semicolon, or a space;
	 * withoutSeparator tries them in this order.
	 */
	final String[] separators = { ",", "，", ";", "；", " " };
	FlowLayout recipientLayout;
	EditText recipientInput;
	EditText numberInput;
	EditText contentInput;
	ListView suggestionView;
	SmsSearchAdapter contactAdapter;
	List<SmsContact> allContacts;
	/**
	 * Grows in step with the chips, one SmsContact for each call of addRecipient that got a
	 * number.
	 */
	List<SmsContact> selectedContacts = new ArrayList<SmsContact>();
	SharedPreferences draftPreferences;
	SharedPreferences speechSettings;
	SpeechRecognizer speechRecognizer;
	private UiHandler uiHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsms);
		// Holds the draft under the keys "number" and "neirong"; they are read back only when
		// recipients arrive in the "list" extra.
		draftPreferences = getSharedPreferences("sms_draft", Context.MODE_PRIVATE);
		speechSettings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		uiHandler = new UiHandler(this);
		numberInput = (EditText) findViewById(R.id.newsms_number);
		contentInput = (EditText) findViewById(R.id.newsms_content);
		suggestionView = (ListView) findViewById(R.id.newsms_suggestions);

		recipientInput = new EditText(this);
		recipientInput.setSingleLine();
		recipientInput.setHint(R.string.sms_recipient_hint);
		recipientLayout = new FlowLayout(this, this);
		// The input field is the first child, and chips are always inserted before it, so it stays
		// the last child.
		recipientLayout.addView(recipientInput);
		int height = (int) (60 * getResources().getDisplayMetrics().density);
		((ViewGroup) findViewById(R.id.newsms_recipients)).addView(recipientLayout, 0,
				new LinearLayout.LayoutParams(0, height, 1));
		recipientInput.addTextChangedListener(new RecipientTextWatcher(this));
		recipientInput.setOnFocusChangeListener(new RecipientFocusListener(this));

		contactAdapter = new SmsSearchAdapter(this);
		suggestionView.setAdapter(contactAdapter);
		suggestionView.setOnItemClickListener(new ContactItemClickListener(this));
		suggestionView.setOnScrollListener(new HideKeyboardScrollListener(this));
		findViewById(R.id.newsms_add).setOnClickListener(new SaveAndSelectContactsListener(this));
		findViewById(R.id.newsms_send).setOnClickListener(new SendSmsClickListener(this));
		findViewById(android.R.id.button1).setOnClickListener(new VoiceInputClickListener(this));

		String list = getIntent().getStringExtra("list");
		if (list != null) {
			List<SmsContact> picked = new Gson().fromJson(list, new ContactListTypeToken(this).getType());
			for (SmsContact contact : picked) {
				addRecipient(contact.getName(), contact.getNumber());
			}
			// The draft is restored only together with picked recipients, so a plain start shows
			// empty fields.
			numberInput.setText(draftPreferences.getString("number", ""));
			contentInput.setText(draftPreferences.getString("neirong", ""));
		}

		String[] projection = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
				Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID, Phone.PHOTO_ID, Phone.LOOKUP_KEY };
		// The contacts load in the background, sorted by their localized sort key.
		new ContactQueryHandler(this, getContentResolver()).startQuery(0, null, Phone.CONTENT_URI,
				projection, null, null, "sort_key COLLATE LOCALIZED asc");
	}

	/**
	 * The text without the separator typed last, if any.
	 */
	private String withoutSeparator(String text) {
		for (String separator : separators) {
			// Only one separator is removed: "138,," becomes "138,", and "a, " becomes "a,".
			if (text.endsWith(separator)) {
				return text.substring(0, text.length() - separator.length());
			}
		}
		return text;
	}

	/**
	 * Digits and '+' only, optionally followed by one separator; an empty text counts, so clearing
	 * the field leaves the suggestions alone.
	 */
	boolean isPhoneNumber(String text) {
		// For example "+86138" and "138;" match, while "138 0" and "Li" do not.
		return withoutSeparator(text).matches("[0-9+]*");
	}

	/**
	 * Adds a recipient chip before the recipient field; tapping the chip removes it again.
	 */
	void addRecipient(String name, String number) {
		name = withoutSeparator(name);
		number = withoutSeparator(number);
		// A number that is empty after stripping adds nothing; a number already chosen is added
		// again as a second chip.
		if (number.length() == 0) {
			return;
		}
		SmsContact contact = new SmsContact();
		contact.setName(name);
		contact.setNumber(number);
		selectedContacts.add(contact);

		TextView chip = new TextView(this);
		chip.setText(name);
		chip.setTag(number);
		chip.setTextSize(22);
		chip.setTextColor(Color.WHITE);
		chip.setBackgroundColor(Color.rgb(51, 122, 183));
		chip.setPadding(12, 6, 12, 6);
		chip.setOnClickListener(new RemoveRecipientClickListener(this));
		recipientLayout.addView(chip, recipientLayout.getChildCount() - 1);
		// Suggestions are hidden after each pick, and the layout is refitted to the input field,
		// whose row may have moved.
		suggestionView.setVisibility(View.INVISIBLE);
		resizeRecipientLayout(recipientInput);
	}

	final void showContacts(List<SmsContact> contacts) {
		contactAdapter.setContacts(contacts);
		contactAdapter.notifyDataSetChanged();
	}

	/**
	 * Fits the recipient layout to the child once it has been laid out.
	 */
	void resizeRecipientLayout(View child) {
		uiHandler.post(new ResizeLayoutRunnable(this, child));
	}

	/**
	 * A message can be sent only with a SIM card that is ready.
	 */
	boolean hasSimCard() {
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Any other state, such as absent, locked or unknown, counts as no SIM.
		return telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	void showRecognizerDialog() {
		RecognizerDialog dialog = new RecognizerDialog(this);
		// Dictation ("iat") in Mandarin; startListening sets the same two parameters on the
		// recognizer without a dialog.
		dialog.setParameter("domain", "iat");
		dialog.setParameter("language", "zh_cn");
		dialog.setListener(new SpeechDialogListener(this));
		dialog.show();
	}

	void startListening() {
		speechRecognizer.setParameter("domain", "iat");
		speechRecognizer.setParameter("language", "zh_cn");
		// speechRecognizer is not created in onCreate, so it must be assigned before this is
		// called.
		speechRecognizer.startListening(new SpeechRecognizerListener(this));
	}
}
