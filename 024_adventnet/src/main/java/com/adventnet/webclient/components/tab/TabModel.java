package com.adventnet.webclient.components.tab;

import com.adventnet.webclient.components.tab.exception.DuplicateTabException;

import java.util.List;

/**
 * Classes which acts as a TabModel should implement this interface. If the user wants to use and define his
 * own TabModel he should implement this interface
 */
public interface TabModel{

	/**
	* Returns the no. of tab count in the model
	*/
        public int getTabCount();

	/**
	* Adds a tab to the model
	*/
        public void addTab(Tab tab) throws DuplicateTabException;
	
	/**
	* Inserts tab at a position specified by the passing integer value.	
	*/
        public boolean insertTabAt(Tab mTab, int position);

	/**
	* Removes a tab at the position specified by the integer argument and returns the same
	*/
	public Tab removeTabAt(int position);

	/**
	* Returns the tab object at the position specified by the integer argument.
	* Note that the model will be zero-indexed.
	*/
        public Tab getTabAt(int position);

	/**
	* Returns the tab index of the tab with the name specified by the String
	* argument.
	*/
	public int getTabIndex(String tabName);

	/**
	* Returns a list of all the tabs in the model.
	*/
	public List getAllTabs();

	/**
	* Sets the tab at the index specified by the integer argument as the
	* selected tab in the model.
	*/
	public void setSelected(int index);

}
