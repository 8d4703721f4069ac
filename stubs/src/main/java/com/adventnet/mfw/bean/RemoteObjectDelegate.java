// Stand-in for the application server's RMI-IIOP layer (the product ran its beans in an EJB
// container): every bean here lives in this one process, so narrowing is a checked cast and there
// is nothing to export or connect.
package com.adventnet.mfw.bean;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.PortableRemoteObjectDelegate;

public class RemoteObjectDelegate implements PortableRemoteObjectDelegate {

	@Override
	public Object narrow(Object obj, Class type) throws ClassCastException {
		if (obj == null || type.isInstance(obj)) {
			return obj;
		}
		throw new ClassCastException(obj.getClass().getName() + " is not a " + type.getName());
	}

	@Override
	public void exportObject(Remote obj) throws RemoteException {
	}

	@Override
	public Remote toStub(Remote obj) throws NoSuchObjectException {
		return obj;
	}

	@Override
	public void unexportObject(Remote obj) throws NoSuchObjectException {
	}

	@Override
	public void connect(Remote target, Remote source) throws RemoteException {
	}
}
