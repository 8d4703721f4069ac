// Stand-in for the maker's work engine (no registry serves it): WorkEngineService, the work engine of
// each module (JNDI "WorkEngineService"; WorkEngineServiceBean implements it).
package com.adventnet.workengine.service;

import com.adventnet.workengine.WorkEngine;

public interface WorkEngineService {

	WorkEngine getWorkEngine(String moduleName) throws Exception;
}
