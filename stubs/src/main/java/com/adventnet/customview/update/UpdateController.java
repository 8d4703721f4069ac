// Stand-in for the maker's custom view framework (no registry serves it): UpdateController, the
// registry of the live-update controllers of custom views, one for each kind of view ("TABLE").
package com.adventnet.customview.update;

import java.util.HashMap;
import java.util.Map;

public abstract class UpdateController
{
	private static final Map<String, UpdateController> CONTROLLERS = new HashMap<String, UpdateController>();

	/** The kind of custom view this controller updates. */
	protected abstract String getCVType();

	protected static synchronized void registerUpdateController(UpdateController controller)
	{
		CONTROLLERS.put(controller.getCVType(), controller);
	}

	public static synchronized UpdateController getInstance(String cvType)
	{
		return CONTROLLERS.get(cvType);
	}
}
