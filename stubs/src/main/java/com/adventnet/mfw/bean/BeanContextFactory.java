// Stand-in for the maker's framework host (no registry serves it): the server's JNDI naming. The
// names bound to EJB homes (below) have their own objects; every other name resolves through
// BeanUtil's registry. Named by jndi.properties (and by Starter) as
// java.naming.factory.initial. It also names RemoteObjectDelegate as the
// PortableRemoteObject delegate, so that PortableRemoteObject.narrow works in this one process.
package com.adventnet.mfw.bean;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class BeanContextFactory implements InitialContextFactory {

	/** Names whose JNDI object is an EJB home rather than the bean itself. */
	private static final Map<String, String> HOMES = new HashMap<String, String>();
	static {
		HOMES.put("Persistence", "com.adventnet.persistence.ejb.PersistenceRemoteHomeImpl");
		HOMES.put("PurePersistenceLite", "com.adventnet.persistence.ejb.PersistenceRemoteHomeImpl");
		HOMES.put("DatabaseSearch", "com.adventnet.sqlone.search.dbsearch.ejb.DatabaseSearchRemoteHomeImpl");
	}
	private static final Map<String, Object> BOUND = new ConcurrentHashMap<String, Object>();

	static {
		if (System.getProperty("javax.rmi.CORBA.PortableRemoteObjectClass") == null) {
			System.setProperty("javax.rmi.CORBA.PortableRemoteObjectClass", RemoteObjectDelegate.class.getName());
		}
	}

	@Override
	public Context getInitialContext(final Hashtable<?, ?> environment) throws NamingException {
		InvocationHandler handler = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				String m = method.getName();
				if (m.equals("lookup")) {
					return lookup(String.valueOf(args[0]));
				}
				if (m.equals("close")) {
					return null;
				}
				if (m.equals("getEnvironment")) {
					return environment == null ? new Hashtable<Object, Object>() : environment.clone();
				}
				if (m.equals("toString")) {
					return "BeanContext";
				}
				if (m.equals("hashCode")) {
					return System.identityHashCode(proxy);
				}
				if (m.equals("equals")) {
					return proxy == args[0];
				}
				throw new OperationNotSupportedException(m + " is not supported by the server's naming");
			}
		};
		return (Context) Proxy.newProxyInstance(BeanContextFactory.class.getClassLoader(), new Class[] { Context.class }, handler);
	}

	private static Object lookup(String name) throws NamingException {
		String n = name;
		if (n.startsWith("java:")) {
			n = n.substring(5);
		}
		if (n.startsWith("comp/env/")) {
			n = n.substring(9);
		}
		while (n.startsWith("/")) {
			n = n.substring(1);
		}
		try {
			String home = HOMES.get(n);
			if (home != null) {
				Object o = BOUND.get(n);
				if (o == null) {
					o = BeanUtil.make(home);
					BOUND.put(n, o);
				}
				return o;
			}
			return BeanUtil.lookup(n);
		} catch (NamingException e) {
			throw e;
		} catch (Exception e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			NamingException ne = new NameNotFoundException("Cannot look up " + name + ": " + cause);
			ne.setRootCause(cause);
			throw ne;
		}
	}
}
