/*
 * Stand-in for the ad SDK's request (com.google.ads.AdRequest): an empty request that AdView's
 * stand-in takes and ignores.
 */
package com.google.ads;

public class AdRequest {
}
