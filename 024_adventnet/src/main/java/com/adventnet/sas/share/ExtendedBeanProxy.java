/*
 * Bean proxy that runs every proxied call under the data source of one account, given either as a
 * domain name (String) or a generated id (Long). setParams keeps that value, and invoke switches
 * SASThreadLocal to it around the superclass call, then restores the earlier value.
 */
package com.adventnet.sas.share;

import com.adventnet.mfw.bean.BeanProxy;
import com.adventnet.sas.ds.SASThreadLocal;

import java.lang.reflect.Method;

public class ExtendedBeanProxy extends BeanProxy {

	private Object dist;
	@Override
	public void setParams(Object obj, int txn, Object dist) throws Exception {
		this.dist = dist;
		if(!(dist instanceof String) && !(dist instanceof Long)) {
			throw new Exception("dist should be either String or Long");
		}
		
		if(dist ==null) {
			throw new Exception("dist cannot be null");
		}
		super.setParams(obj, txn, dist);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		
		Object oldTL = null;
		
		try
		{
			if(dist instanceof String) {
				oldTL = SASThreadLocal.setThreadLocalForDomain((String)dist);
			} else {
				oldTL = SASThreadLocal.setThreadLocalForGeneratedId((Long)dist);
			}
		
		return super.invoke(proxy, method, args);
		}finally {
			// The earlier value is put back only when the switch returned one.
			if(oldTL != null) {
				SASThreadLocal.setThreadLocal(oldTL);
			}
		}
	}
}
