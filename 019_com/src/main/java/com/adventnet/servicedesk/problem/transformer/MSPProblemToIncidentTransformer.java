/*
 * Table cell transformer whose cell rendering is left entirely to its parent class; the override
 * passes the context straight through and adds nothing.
 */
package com.adventnet.servicedesk.problem.transformer;

import com.adventnet.client.components.web.TransformerContext;

import java.util.logging.Logger;

public class MSPProblemToIncidentTransformer extends ProblemToIncidentTransformer {
	private static final Logger LOGGER = Logger.getLogger(ProblemToIncidentTransformer.class .getName());
	@Override
	public void renderCell(TransformerContext tableContext) throws Exception {

		super.renderCell(tableContext);
	}
}
