/*
 * A serializable value holder for one call log entry, whose name and area getters substitute fixed
 * placeholder text when those fields are empty.
 */
package com.welvetia.launcher.calllogs;

import java.io.Serializable;

public class CallRecord implements Serializable {
	private String name = "";
	private String date;
	private String number;
	private String remark;
	private int newFlag;
	private int callType;
	private int duration;
	private String area;


	public String getArea() {
		// An empty area is replaced by a fixed placeholder and stored, so later calls return the
		// placeholder too; area must be set to a non-null value before this is called.
		if(area.length() == 0)
			area = "未知归属地";
		return area;
	}
	public void setNewFlag(int newFlag) {
		this.newFlag = newFlag;
	}
	public void setArea(String s) {
		area = s;
	}
	public int getNewFlag() {
		return this.newFlag;
	}
	public void setCallType(int callType) {
		this.callType = callType;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getNumber() {
		return this.number;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getName() {
		// A null or empty name is replaced by a fixed placeholder and stored back, so a record
		// whose name starts as "" reads as the placeholder until setName gives a non-empty value.
		if (name == null || name.length() == 0)
			name = "陌生号码";
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public String getDate() {
		return this.date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getCallType() {
		return this.callType;
	}
	public int getDuration() {
		return duration;
	}
}
