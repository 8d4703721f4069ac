// Stand-in for the maker's web messenger (WMS) library (no registry serves it): the text form in
// which values travel to and from the messenger server. A string travels as it is; any other value
// as "obj:" + Base64 of its Java serialization, read back only for java.lang/java.util value types.
package com.adventnet.wms.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

public class HttpDataWraper {

	private static final String PREFIX = "obj:";
	private static final ObjectInputFilter VALUES = ObjectInputFilter.Config.createFilter(
			"java.lang.*;java.util.*;java.math.*;maxdepth=20;maxrefs=100000;!*");

	public static String getString(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof String) {
			return (String) value;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(value);
			}
			return PREFIX + Base64.getEncoder().encodeToString(bytes.toByteArray());
		} catch (Exception e) {
			throw new IllegalArgumentException("Value cannot be sent: " + value.getClass().getName(), e);
		}
	}

	public static Object getObject(String text) {
		if (text == null || !text.startsWith(PREFIX)) {
			return text;
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text.substring(PREFIX.length()).trim())))) {
			in.setObjectInputFilter(VALUES);
			return in.readObject();
		} catch (Exception e) {
			throw new IllegalArgumentException("Unreadable value from the messenger server", e);
		}
	}
}
