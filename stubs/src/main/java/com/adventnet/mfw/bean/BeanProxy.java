// Stand-in for the maker's framework host (no registry serves it): BeanProxy, the invocation handler
// behind a bean looked up for a distinguisher (a tenant's name or id): every call goes to the bean.
package com.adventnet.mfw.bean;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BeanProxy implements InvocationHandler {

	private Object bean;
	private int txn;
	private Object dist;

	public void setParams(Object obj, int txn, Object dist) throws Exception {
		this.bean = obj;
		this.txn = txn;
		this.dist = dist;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(bean, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
