// Stand-in for the banner ad SDK's listener: the callers use no callbacks.
package com.amobee.adsdk;

public interface IAmobeeListener {
}
