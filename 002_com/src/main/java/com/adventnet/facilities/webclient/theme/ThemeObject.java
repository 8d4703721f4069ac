/*
 * Holds a fixed set of named color themes, each a wall color and a font color, and hands out a
 * shared instance per theme name. A static block pairs each name in availableThemes with the color
 * pair at the same index in availaThemeColor and caches the result in themeHash. getInstance looks
 * a name up in that cache and falls back to the first theme when the name is unknown.
 */
package com.adventnet.facilities.webclient.theme;

import java.awt.Color;
import java.util.Hashtable;

public class ThemeObject {
	private static ThemeObject themeObj = null;
	/**
	 * Defaults only for instances built outside the static block; every cached theme overwrites
	 * both fields.
	 */
	public java.awt.Color wallColor = new java.awt.Color(194,222,246);
	public java.awt.Color fontColor = new java.awt.Color(10,70,135);
	private void ThemeObject () {
		// declared as nothing to do
	}
	
	/**
	 * Each palette holds the wall color at index 0 and the font color at index 1, as the static
	 * block reads them.
	 */
	private static java.awt.Color [] CREAMYBLUE = new Color [] {
															new Color(195,195,195),
															new Color(51,51,51)
															};
	private static java.awt.Color [] OLIVEGREEN = new Color [] {
															new Color(217,226,212),
															new Color(98,135,86)
														};
	private static java.awt.Color [] DEEPPURPLE = new Color [] {
															new Color(219,212,228),
															new Color(103, 85, 125)
														};

	private static java.awt.Color [] FORESTGREEN = new Color [] {
															new Color(227,230,213),
															new Color(119,127,78)
														};

	private static java.awt.Color [] CERULEANBLUE = new Color [] {
															new Color(212,223,229),
															new Color(50,100,128)
														};
	
	public static final String [] availableThemes =         {
	                                                        "CreamyBlue",
															"OliveGreen",
															"DeepPurple",
															"ForestGreen",
															"CeruleanBlue"
													        };
	
	
													  
	/**
	 * Must stay parallel to availableThemes: the static block reads this array at each name's
	 * index, so a shorter array throws during class loading.
	 */
	private static java.awt.Color [][] availaThemeColor =               {
													        CREAMYBLUE,
													        OLIVEGREEN,
													        DEEPPURPLE,
													        FORESTGREEN,															
															CERULEANBLUE
		                                                    };      
	
	private static java.util.Hashtable themeHash = new java.util.Hashtable();
	
	static {
		int themeLen = availableThemes.length;
		for(int i = 0; i < themeLen; i++) {
			java.awt.Color [] selectedColor = availaThemeColor[i];
			ThemeObject themeObject = new ThemeObject();
			themeObject.wallColor = selectedColor[0];
			themeObject.fontColor = selectedColor[1];
			themeHash.put(availableThemes[i],themeObject);
		}
	}
	

	/**
	 * The returned object is shared and its fields are public, so changing them alters the theme
	 * for every caller. An unknown name returns CreamyBlue, and a null name makes Hashtable.get
	 * throw NullPointerException.
	 */
	public static ThemeObject getInstance(String themeName){
			ThemeObject toReturn = (ThemeObject) themeHash.get(themeName);
			if ( toReturn == null){
				toReturn = (ThemeObject) themeHash.get(availableThemes[0]);
			}
			return toReturn;
	}
	
	
}
