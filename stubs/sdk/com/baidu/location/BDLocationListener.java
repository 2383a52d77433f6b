/*
 * Stand-in for the Baidu location SDK, which no package registry serves: hears position fixes.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
