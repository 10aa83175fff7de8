// Stand-in for JD Kepler SDK (not served): only the members this app calls.
package com.kepler.jd.sdk.bean;

/** (sic) A running open request. */
public class KelperTask {
}
