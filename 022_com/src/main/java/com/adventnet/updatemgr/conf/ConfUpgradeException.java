/*
 * Checked exception for configuration upgrade failures; each constructor passes its message and
 * cause straight to Exception.
 */
package com.adventnet.updatemgr.conf;

public class ConfUpgradeException extends Exception {
	
	public ConfUpgradeException(){
		super();
	}

	public ConfUpgradeException(String msg){
		super(msg);
		
	}

	public ConfUpgradeException(String msg, Throwable ex){
		super(msg,ex);
	}

	public ConfUpgradeException(Throwable ex){
		super(ex);
	}
}
