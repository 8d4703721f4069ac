package com.calvodex.facilities.utils;

import java.util.HashMap;

public final class FDSDPThreadLocal {

	/*
	 * Holds a per-thread HashMap as context storage.
	 * */
	
	public  FDSDPThreadLocal() { 
		System.out.println("FDSDPThreadLocal constructor called. "); 
	}


	//initialValue() of ThreadLocal should give an empty HashMap which will be created one by each thread
	private static ThreadLocal	threadLocal = new ThreadLocal()
	{
		// Each thread starts with its own empty map, so get never returns null unless set(null)
		// was called.
		public HashMap initialValue() {
			return new HashMap();
		}
	};

	public static void set(HashMap map)
	{
		threadLocal.set(map);
	}

	public static HashMap get()
	{
		return (HashMap)threadLocal.get();
	}

	/**
	 * Clears this thread's map. Otherwise a pooled thread keeps it for later work.
	 */
	public static void remove()
	{
		threadLocal.remove();
	}

}
