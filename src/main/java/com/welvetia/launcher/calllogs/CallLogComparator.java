package com.welvetia.launcher.calllogs;

import java.util.Comparator;

/**
 * Orders call records by date, oldest first; sort with this and read backwards for newest first.
 */
public class CallLogComparator implements Comparator {

    final CallActivity activity;

    public CallLogComparator(CallActivity AppsDockBarActivity) {
        activity = AppsDockBarActivity;
    }

    /**
     * Delegates to the date's own compareTo, so a null date on the first record throws.
     */
    public int compareCalls(CallRecord callRecord1, CallRecord callRecord2) {

            int result =
                            callRecord1.getDate().compareTo(callRecord2.getDate());
            return result;

    }

    @Override
    public int compare(Object desktopItem1, Object desktopItem2) {
        // Both items are cast, so anything other than a CallRecord throws ClassCastException.
        return this.compareCalls((CallRecord) desktopItem1, (CallRecord) desktopItem2);
    }
}
