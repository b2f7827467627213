/*
 * Holds one SMS row as shown in the message list. The formatted time, body, bubble layout and row
 * ids are fixed at construction, since there are no setters; address and threadId are stored
 * without getters.
 */
package com.welvetia.launcher.mysms;

/**
 * One message bubble of a conversation: the layout chooses a received ("he") or sent ("me") bubble,
 * and the id is the SMS row's _id.
 */
public class MessageItem {
	private String address;
	private String date;
	private String text;
	private int layoutId;
	private int id;
	private int threadId;

	public MessageItem(String address, String date, String text, int layoutId, int id, int threadId) {
		this.address = address;
		this.date = date;
		this.text = text;
		this.layoutId = layoutId;
		this.id = id;
		this.threadId = threadId;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public String getText() {
		return text;
	}

	public String getDate() {
		return date;
	}

	public int getId() {
		return id;
	}
}
