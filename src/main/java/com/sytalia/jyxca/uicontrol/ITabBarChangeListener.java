/*
 * Callback that TabBar invokes with the new zero-based tab index after a click selects a different
 * tab.
 */
package com.sytalia.jyxca.uicontrol;

public interface ITabBarChangeListener {
	
	public void onTabBarChange(int newIndex);
}
