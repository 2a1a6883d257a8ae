/*
 * Maps each analytics tracker kind to its XML configuration resource; AnalyticsHelper uses the
 * release one.
 */
package br.com.quabenix.cm.util;

import br.com.quabenix.cm.R;

public enum TrackerType {
    DEBUG_TRACKER(R.xml.debug_tracker),
    RELEASE_TRACKER(R.xml.release_tracker);

    int resId;

    TrackerType(int resId) {
        this.resId = resId;
    }

}
