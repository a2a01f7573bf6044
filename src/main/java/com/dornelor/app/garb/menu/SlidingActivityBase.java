package com.dornelor.app.garb.menu;

import android.view.View;
import android.view.ViewGroup;

/**
 * A base interface for activities that host a SlidingMenu.
 */
public interface SlidingActivityBase {

	/**
	 * Set the Behind View Content to an explicit view.
	 * 
	 * @param view
	 *            The desired content to display.
	 * @param layoutParams
	 *            LayoutParams for the view.
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * Set the Behind View Content from a layout resource.
	 * 
	 * @param layoutResID
	 *            Resource ID to be inflated.
	 */
	public void setBehindContentView(int layoutResID);

	/**
	 * Set the Behind View Content to an explicit view.
	 * 
	 * @param view
	 *            The desired content to display.
	 */
	public void setBehindContentView(View view);

	/**
	 * Controls whether the ActionBar slides along with the above view, or is
	 * pinned and does not slide.
	 * 
	 * @param b
	 *            true if you want the ActionBar to slide.
	 */
	public void setSlidingActionBarEnabled(boolean b);

	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 */
	public void toggle();

	/**
	 * Close the SlidingMenu and show the content view.
	 */
	public void showContent();

	/**
	 * Open the SlidingMenu and show the menu.
	 */
	public void showMenu();

	/**
	 * Open the SlidingMenu and show the secondary (right) menu.
	 */
	public void showSecondaryMenu();

	/**
	 * Gets the {@link SlidingMenu} for this Activity.
	 * 
	 * @return The SlidingMenu
	 */
	public SlidingMenu getSlidingMenu();
}
