// Stand-in for JBoss 4.0's org.jboss.naming.NonSerializableFactory (that version is not served; the
// served 4.2 one moved to org.jboss.util.naming). It keeps objects that cannot be serialized in a
// map by name, and as a JNDI ObjectFactory hands them back for a Reference that names the key.
package org.jboss.naming;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

public class NonSerializableFactory implements ObjectFactory {

	private static final Map<String, Object> WRAPPER_MAP = new ConcurrentHashMap<String, Object>();

	public static void bind(String key, Object target) throws NameAlreadyBoundException {
		if (WRAPPER_MAP.putIfAbsent(key, target) != null) {
			throw new NameAlreadyBoundException(key + " already exists in the NonSerializableFactory map");
		}
	}

	public static void unbind(String key) {
		WRAPPER_MAP.remove(key);
	}

	public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable<?, ?> env) throws Exception {
		if (!(obj instanceof Reference)) {
			return null;
		}
		RefAddr addr = ((Reference) obj).get("nns");
		String key = addr != null ? (String) addr.getContent() : (name != null ? name.toString() : null);
		return key == null ? null : WRAPPER_MAP.get(key);
	}
}
