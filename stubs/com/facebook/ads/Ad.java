// Stand-in for the Facebook Audience Network SDK's Ad: no ad service runs here.
package com.facebook.ads;

public interface Ad {
}
