// Stand-in for the maker's framework host (no registry serves it): Service, a module service the
// host creates, starts, stops and destroys.
package com.adventnet.mfw.service;

import com.adventnet.persistence.DataObject;

public interface Service {

	void create(DataObject serviceDO) throws Exception;

	void start() throws Exception;

	void stop() throws Exception;

	void destroy() throws Exception;
}
