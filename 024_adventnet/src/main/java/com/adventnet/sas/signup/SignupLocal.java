/*
 * Local interface through which a new account is registered under a domain name.
 */
package com.adventnet.sas.signup;

import java.rmi.RemoteException;

public interface SignupLocal {

  public void addAccount(String name) throws RemoteException, Exception;
}
