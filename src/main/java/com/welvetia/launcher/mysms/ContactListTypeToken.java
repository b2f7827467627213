package com.welvetia.launcher.mysms;

import java.util.List;

//联系人列表的类型
class ContactListTypeToken extends com.a.a.b.a<List<SmsContact>> {

	final NewSMSActivity activity;

	ContactListTypeToken(NewSMSActivity s) {
		this.activity = s;
	}
}
