// Stand-in for the maker's work engine (no registry serves it): WorkFlowMessage, a work flow to run:
// its object store (the template is set by WorkEngine.initWorkFlowMessage).
package com.adventnet.workengine.message;

public class WorkFlowMessage implements java.io.Serializable {

	private ObjectStore objectStore;

	public ObjectStore getObjectStore() {
		return objectStore;
	}

	public void setObjectStore(ObjectStore objectStore) {
		this.objectStore = objectStore;
	}
}
