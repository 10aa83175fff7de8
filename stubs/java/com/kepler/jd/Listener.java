// Stand-in for JD Kepler SDK (not served): only the members this app calls.
package com.kepler.jd;

public interface Listener {
    interface OpenAppAction {
        /** 1: opening started; 3: the JD app is not installed. */
        void onStatus(int status);
    }
}
