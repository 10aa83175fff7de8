// Stand-in for JD Kepler SDK (not served): only the members this app calls.
package com.kepler.jd.sdk.bean;

/** Extra parameters attached to JD opens. */
public class KeplerAttachParameter {
}
