// Stand-in for the Google Mobile Ads SDK's AbstractAdViewAdapter: the mediation adapter passed back with each event.
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {
}
