package com.calvodex.sdpod.v3api;

import java.util.LinkedList;
import java.util.Map;

/**
 * The values a reference field may take, each a map of id and name, in the order shown.
 */
public class AllowedValues extends LinkedList<Map<String, Object>> {

	private static final long serialVersionUID = 1L;
}
