/*
 * Stand-in for the ad network SDK, which no registry serves: an ad network with nothing to serve.
 */
package com.inappertising.ads.ad;

public enum AdSize { DEFAULT, SMART_BANNER, RECTANGLE_300x250 }
