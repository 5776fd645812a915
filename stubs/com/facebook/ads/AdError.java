// Stand-in for Facebook Audience Network (com.facebook.ads), which needs Facebook's ad servers: only the
// members that FbLaunchService and CoreMain call. See README.
package com.facebook.ads;

/** What a listener gets when an ad can not be loaded. */
public class AdError {
}
