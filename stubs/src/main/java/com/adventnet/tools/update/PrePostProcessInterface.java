// Stand-in for the maker's update manager (no registry serves it): a step run before or after a
// service pack is applied; install/revert return 0 on success.
package com.adventnet.tools.update;

import java.util.Properties;

public interface PrePostProcessInterface {

	public int install(Properties properties);

	public int revert(Properties properties);

	public String getErrorMsg();

	public Object[] getFilesToModify();

	public boolean isFilesToBeBackedUp();
}
