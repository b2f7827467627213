/*
 * Handles presses on the twelve dialpad keys. Each press appends the key's character to the
 * activity's pending text and searches contacts with it. It switches frames depending on the
 * results, plays the key's sound and shows the formatted number in the input field. All of this
 * happens under a lock on the key-sound array, so presses are processed one at a time.
 */
package com.welvetia.launcher.calllogs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welvetia.launcher.R;

public class DialpadKeyListener implements View.OnClickListener {

    final CallActivity activity;

    public DialpadKeyListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View aView)
    {
        synchronized(activity.keySoundStreams)
        {
            // If the view id matches no key, the sound id stays -1 and nothing is appended.
            Integer soundId = -1;
            String pendingDigit = "";
            switch(aView.getId()){
                case R.id.t1:{
                    soundId = activity.keySoundStreams[1];
                    pendingDigit ="1";
                    break;
                }
                case R.id.t2:{
                    soundId = activity.keySoundStreams[2];
                        pendingDigit="2";

                    break;
                }
                case R.id.t3:{
                    soundId = activity.keySoundStreams[3];
                        pendingDigit="3";


                    break;
                }
                case R.id.t4:{
                    soundId = activity.keySoundStreams[4];
                        pendingDigit="4";
                    break;
                }
                case R.id.t5:{
                    soundId = activity.keySoundStreams[5];
                        pendingDigit="5";
                    break;
                }
                case R.id.t6:{
                    soundId = activity.keySoundStreams[6];
                        pendingDigit="6";
                    break;
                }
                case R.id.t7:{
                    soundId = activity.keySoundStreams[7];
                        pendingDigit="7";
                    break;
                }
                case R.id.t8:{
                    soundId = activity.keySoundStreams[8];
                        pendingDigit="8";
                    break;
                }
                case R.id.t9:{
                    soundId = activity.keySoundStreams[9];
                        pendingDigit="9";
                    break;
                }
                case R.id.t0:{
                    soundId = activity.keySoundStreams[0];
                    pendingDigit="0";
                    break;
                }
                // The t11 key is "#" and t10 is "*", using sound slots 10 and 11, after slots 0 to
                // 9 for the digits.
                case R.id.t11:{
                    soundId = activity.keySoundStreams[10];
                    pendingDigit="#";

                    break;
                }
                case R.id.t10:{
                    soundId = activity.keySoundStreams[11];
                    pendingDigit="*";
                    break;
                }
            }

            activity.pendingText += pendingDigit;

            // The first typed character hides the call log and shows the search results frame.
            if(activity.pendingText.length() == 1){
                activity.callLogFrame.setVisibility(View.INVISIBLE);
                activity.checkFrame.setVisibility(View.VISIBLE);
            }

            // The previous result list is emptied before the reference is replaced by the new
            // search.
            if(activity.searchResults != null)
                activity.searchResults.clear();
            // The search runs before any grouping space is appended, so the query never ends in
            // that space.
            activity.searchResults = activity.contactLookup.searchContacts(activity.pendingText);
            if(activity.searchResults != null){
                // No matches switches to the add-contact frame. A null result leaves the frames
                // and list as they were.
                if(activity.searchResults.size() == 0){
                    activity.checkFrame.setVisibility(View.INVISIBLE);
                    activity.addContactsFrame.setVisibility(View.VISIBLE);
                }else{
                    activity.contactEntries.clear();
                    activity.contactEntries.addAll(activity.searchResults);
                    activity.contactAdapter.notifyDataSetChanged();
                }
            }
            // group the digits as "xxx xxxx xxxx"
            if(activity.pendingText.length() == 3 || activity.pendingText.length() == 8){
                // Example: after "138" the length is 3, so it becomes "138 ". Four more digits
                // give "138 1234" (length 8), which becomes "138 1234 ". Eleven digits end as "138
                // 1234 5678", 13 characters.
                activity.pendingText = (new StringBuilder(activity.pendingText)).append(" ").toString();
            }
            // Plays at full left and right volume, priority 0, no loop and normal rate.
            activity.keySound.play(soundId, 1f, 1f, 0, 0, 1F);

            // The soft keyboard is hidden so typing only comes from the dialpad.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.phoneNumberInput.getWindowToken(), 0);

            // Only the last 13 characters are displayed. Example: a twelfth digit makes "138 1234
            // 56789" (14 characters), shown as "38 1234 56789".
            if (activity.pendingText.length() > 13){
                String substring = activity.pendingText.substring(activity.pendingText.length()-13);
                activity.phoneNumberInput.setText(substring);
            }else{
                activity.phoneNumberInput.setText(activity.pendingText);
            }
            return;
        }
    }
}
