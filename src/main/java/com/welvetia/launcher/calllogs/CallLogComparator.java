/*
 * Orders call records by date so a list can be sorted chronologically.
 */
package com.welvetia.launcher.calllogs;

import java.util.Comparator;

public class CallLogComparator implements Comparator {

    final CallActivity activity;

    public CallLogComparator(CallActivity activity) {
        this.activity = activity;
    }

    /**
     * The sign follows the dates' own compareTo, so sorting with this gives ascending date order.
     */
    public int compareCalls(CallRecord callRecord1, CallRecord callRecord2) {

            return callRecord1.getDate().compareTo(callRecord2.getDate());

    }

    @Override
    public int compare(Object item1, Object item2) {
        return this.compareCalls((CallRecord) item1, (CallRecord) item2);
    }
}
