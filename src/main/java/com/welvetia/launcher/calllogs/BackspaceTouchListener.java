/*
 * When a backspace touch ends, it deletes the last typed digit, updates which frame shows and the
 * contact matches, and redraws the input field.
 */
package com.welvetia.launcher.calllogs;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class BackspaceTouchListener 
	implements OnTouchListener {
	final CallActivity activity;
	BackspaceTouchListener(CallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {  
		// Only ACTION_UP is handled, so one press deletes once; the method returns false, so the
		// touch is not consumed and the view's other handlers still see it.
		switch(event.getAction()) {
		case MotionEvent.ACTION_UP:
			// On empty text the substring call throws, the catch prints it, and nothing else
			// changes.
			try{
				// 末尾是分隔空格时，连同前一位一起删除
				if (activity.pendingText.endsWith(" "))
					activity.pendingText = activity.pendingText.substring(0, 
							activity.pendingText.length() - 2);
				else activity.pendingText = activity.pendingText.substring(0, 
						activity.pendingText.length() - 1);
				// With no digits left, the call log shows again and the match and add-contact
				// frames hide.
				if (activity.pendingText.length() == 0) {
					activity.checkFrame.setVisibility(View.INVISIBLE);			
					activity.callLogFrame.setVisibility(View.VISIBLE);			
					activity.addContactsFrame.setVisibility(View.INVISIBLE);
				}
				else {
					if (activity.searchResults != null)
						activity.searchResults.clear();
					activity.searchResults = activity.contactLookup.searchContacts(activity.pendingText);
					// Only a non-empty result replaces the shown matches; when nothing matches,
					// the frames and list keep their previous state.
					if(activity.searchResults != null && activity.searchResults.size() != 0) {					
						activity.addContactsFrame.setVisibility(View.INVISIBLE);			
						activity.checkFrame.setVisibility(View.VISIBLE);	
						activity.contactEntries.clear();
						activity.contactEntries.addAll(activity.searchResults);					
						activity.contactAdapter.notifyDataSetChanged();
					}
				}
					
				// Only the last 13 characters are displayed: 15 characters of text show from index
				// 2 on, while pendingText keeps all of them.
				if (activity.pendingText.length() > 13) {
					String temp = activity.pendingText.substring(activity.pendingText.length()-13);
	        		
	    			activity.phoneNumberInput.setText(temp);
	        	}
				else activity.phoneNumberInput.setText(activity.pendingText);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			break;
		}
		return false;
	}  
}
