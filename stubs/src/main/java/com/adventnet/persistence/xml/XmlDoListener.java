// Stand-in for the maker's data framework (no registry serves it): populates a deployed module's configuration data files. The program's data ships as SQL in conf/
// (loaded when the database is set up), so a deployment has nothing more to populate.
package com.adventnet.persistence.xml;

import com.adventnet.j2ee.deployment.service.DeploymentNotificationInfo;
import java.util.logging.Logger;

public class XmlDoListener {
	public void populateConfFiles(DeploymentNotificationInfo info) {
		Logger.getLogger(XmlDoListener.class.getName()).fine("Module " + info.getModuleName() + ": its data ships with the database set-up");
	}
}
