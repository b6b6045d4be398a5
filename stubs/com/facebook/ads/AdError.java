package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (an ad service that cannot run here): the error a failed load reports.
 */
public class AdError {
}
