// Stand-in for the maker's file-store library (no registry serves it): run before and after a search that spans
// several stores.
package com.adventnet.fs.search;

public abstract class MultiSearchInterceptor {

	public void preInvocation() throws Exception {
	}

	public void postInvocation() throws Exception {
	}
}
