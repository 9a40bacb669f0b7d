// Stand-in for the AdMob SDK (not served here): the key for AdMob's own network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
