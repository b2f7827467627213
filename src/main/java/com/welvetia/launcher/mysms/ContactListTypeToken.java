/*
 * Gson type token that carries the generic type List<SmsContact> for deserialization.
 */
package com.welvetia.launcher.mysms;

import com.google.gson.reflect.TypeToken;

import java.util.List;

//联系人列表的类型
class ContactListTypeToken extends TypeToken<List<SmsContact>> {

	final NewSMSActivity activity;

	ContactListTypeToken(NewSMSActivity activity) {
		this.activity = activity;
	}
}
