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
				String methodName = method.getName();
				if (methodName.equals("lookup")) {
					return lookup(String.valueOf(args[0]));
				}
				if (methodName.equals("close")) {
					return null;
				}
				if (methodName.equals("getEnvironment")) {
					return environment == null ? new Hashtable<Object, Object>() : environment.clone();
				}
				if (methodName.equals("toString")) {
					return "BeanContext";
				}
				if (methodName.equals("hashCode")) {
					return System.identityHashCode(proxy);
				}
				if (methodName.equals("equals")) {
					return proxy == args[0];
				}
				throw new OperationNotSupportedException(methodName + " is not supported by the server's naming");
			}
		};
		return (Context) Proxy.newProxyInstance(BeanContextFactory.class.getClassLoader(), new Class[] { Context.class }, handler);
	}

	private static Object lookup(String name) throws NamingException {
		String shortName = name;
		if (shortName.startsWith("java:")) {
			shortName = shortName.substring(5);
		}
		if (shortName.startsWith("comp/env/")) {
			shortName = shortName.substring(9);
		}
		while (shortName.startsWith("/")) {
			shortName = shortName.substring(1);
		}
		try {
			String home = HOMES.get(shortName);
			if (home != null) {
				Object bean = BOUND.get(shortName);
				if (bean == null) {
					bean = BeanUtil.make(home);
					BOUND.put(shortName, bean);
				}
				return bean;
			}
			return BeanUtil.lookup(shortName);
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
