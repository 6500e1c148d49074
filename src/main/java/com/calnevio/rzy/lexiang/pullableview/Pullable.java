/*
 * Lets a view report whether it can be pulled down or pulled up right now.
 */
package com.calnevio.rzy.lexiang.pullableview;

public interface Pullable {
	public boolean canPullDown();
	public boolean canPullUp();		
}
