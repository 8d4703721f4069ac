/*
 * Shared names for asset entities and actions, plus two read-only lists built from them:
 * ASSET_ENTITES_LIST holds lower-case entity names and EXTENDED_ENTITIES holds them as written.
 */
package com.calvodex.sdpod.v3api.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssetConstants {

	public static final String ROUTER = "Router";
	public static final String PRINTER = "Printer";
	public static final String WORKSTATION = "Workstation";
	public static final String SERVER = "Server";
	public static final String ASSET = "Asset";
	public static final String CONSUMABLE = "Consumable";
	public static final String COMPONENT = "Component";
	public static final String IT = "IT";
	/**
	 * "NON-IT" here differs from AssetApiUtil.NON_IT_CATEGORY "Non-IT", so the two do not compare
	 * equal.
	 */
	public static final String NON_IT = "NON-IT";
	public static final String SOFTWARE = "Software";
	public static final String PRODUCT = "Product";
	public static final String SWITCH = "Switch";
	
	public static final String SCAN = "scan";
	public static final String COPY_ASSET = "asset_copy";
	public static final String CONFIG_DEPRECIATION = "configure_depreciation";
	
	
	/**
	 * The entries are lower-cased, so lookups must use lower-case names; the unmodifiable wrapper
	 * makes add or remove throw UnsupportedOperationException.
	 */
	public static final List<String> ASSET_ENTITES_LIST = Collections.unmodifiableList(new ArrayList<String>() {
		private static final long serialVersionUID = 1L;
		{
			add(ASSET.toLowerCase()); add(PRINTER.toLowerCase());
			add(SWITCH.toLowerCase()); add(WORKSTATION.toLowerCase());
			add(ROUTER.toLowerCase());
		}
	});
	
	/**
	 * Keeps the capitalised forms and covers only Switch, Printer and Router.
	 */
	public static final List<String> EXTENDED_ENTITIES = Collections.unmodifiableList(new ArrayList<String>() {
		private static final long serialVersionUID = 1L;
		{
			add(SWITCH); add(PRINTER);
			add(ROUTER); 
		}
	});
}
