package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (an ad service that cannot run here): the ad that a listener is told
 * about.
 */
public interface Ad {
}
