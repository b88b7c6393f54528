// Stand-in for the Audience Network SDK interface Ad: the type of the ad handed to listener
// callbacks. The project calls no member on it.
package com.facebook.ads;

public interface Ad
{
}
