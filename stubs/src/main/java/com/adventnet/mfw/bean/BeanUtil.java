// Stand-in for the maker's framework host (no registry serves it): BeanUtil, the registry of the
// server's beans by name. Each name maps to a class (below); the bean is made once, by its public
// no-argument constructor or a static getInstance(), and kept. The host's JNDI context
// (BeanContextFactory) resolves names through the same registry.
package com.adventnet.mfw.bean;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.NameNotFoundException;

public class BeanUtil {

	private static final Map<String, String> CLASSES = new HashMap<String, String>();
	static {
		// the host's own beans (scheduler and work engine)
		CLASSES.put("Scheduler", "com.adventnet.taskengine.TaskEngine");
		CLASSES.put("WorkEngineService", "com.adventnet.workengine.service.WorkEngineServiceBean");
		// the data layer's beans (one persistence serves every name)
		for (String n : new String[] { "Persistence", "PurePersistence", "CachedPersistence", "PureCachedPersistence", "PurePersistenceLite",
				"SASPersistence", "SASPurePersistence" }) {
			CLASSES.put(n, "com.adventnet.persistence.PersistenceImpl");
		}
		CLASSES.put("UserTransaction", "com.adventnet.db.api.TransactionManagerImpl");
		CLASSES.put("TransactionManager", "com.adventnet.db.api.TransactionManagerImpl");
		CLASSES.put("selectquerynotification", "com.adventnet.ds.notification.SelectQueryNotification");
		// the web client's beans
		CLASSES.put("TableViewManager", "com.adventnet.customview.ejb.TableViewManagerImpl");
		// the content-integration service's bean
		CLASSES.put("ConfigurationRecord", "com.adventnet.cis.ejb.ConfigurationRecordImpl");
		// the product's own beans
		CLASSES.put("Meeting", "com.adventnet.meetings.bean.MeetingBean");
	}

	private static final Map<String, Object> BEANS = new ConcurrentHashMap<String, Object>();

	public static Object lookup(String name) throws Exception {
		Object bean = BEANS.get(name);
		if (bean == null) {
			synchronized (BEANS) {
				bean = BEANS.get(name);
				if (bean == null) {
					bean = create(name);
					BEANS.put(name, bean);
				}
			}
		}
		return bean;
	}

	public static Object lookup(String name, Long dist) throws Exception {
		return lookup(name, (Object) dist);
	}

	public static Object lookup(String name, String dist) throws Exception {
		return lookup(name, (Object) dist);
	}

	/**
	 * The bean of the name, seen through a BeanProxy for the distinguisher (the same bean: this
	 * server holds one tenant). A bean that implements no interface is returned as it is.
	 */
	public static Object lookup(String name, Object dist) throws Exception {
		Object bean = lookup(name);
		Class[] interfaces = allInterfaces(bean.getClass());
		if (interfaces.length == 0) {
			return bean;
		}
		BeanProxy handler = new BeanProxy();
		handler.setParams(bean, 0, dist);
		return Proxy.newProxyInstance(bean.getClass().getClassLoader(), interfaces, handler);
	}

	private static Object create(String name) throws Exception {
		String className = CLASSES.get(name);
		if (className == null) {
			throw new NameNotFoundException("No bean named " + name);
		}
		return make(className);
	}

	/** An instance of the class: by its public no-argument constructor, else its getInstance(). */
	static Object make(String className) throws Exception {
		Class<?> type = Class.forName(className, true, BeanUtil.class.getClassLoader());
		for (Constructor<?> k : type.getConstructors()) {
			if (k.getParameterTypes().length == 0) {
				return k.newInstance();
			}
		}
		Method factoryMethod = type.getMethod("getInstance");
		if (!Modifier.isStatic(factoryMethod.getModifiers())) {
			throw new NameNotFoundException(className + " cannot be made");
		}
		return factoryMethod.invoke(null);
	}

	private static Class[] allInterfaces(Class<?> type) {
		java.util.LinkedHashSet<Class<?>> set = new java.util.LinkedHashSet<Class<?>>();
		for (Class<?> k = type; k != null; k = k.getSuperclass()) {
			for (Class<?> i : k.getInterfaces()) {
				set.add(i);
			}
		}
		return set.toArray(new Class[0]);
	}
}
