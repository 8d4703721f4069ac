/*
 * Extends the task-template UI utilities: after the base class writes the common template values,
 * an ISSITEVISIT element holding the form's site-visit value is appended to the same writer.
 */
package com.adventnet.servicedesk.tasks;

import com.adventnet.servicedesk.setup.form.TaskTemplateForm;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * MSP Client Utils class for TemplateTaskUiUtils.
 */
public class MSPTemplateTaskUiUtils extends TemplateTaskUiUtils {

	private static MSPTemplateTaskUiUtils mspTemplateTaskUiUtils = null;

	private static Logger logger = Logger.getLogger(MSPTemplateTaskUiUtils.class.getName());

	/**
	 * Creates the shared instance lazily on the first call. A constructor failure is logged at
	 * INFO and leaves the result null.
	 */
	public static MSPTemplateTaskUiUtils getInstance() {
		try {
			if (mspTemplateTaskUiUtils == null) {
				mspTemplateTaskUiUtils = new MSPTemplateTaskUiUtils();
			}
		} catch (Exception ex) {
			logger.log(Level.INFO, ex.getMessage(), ex);
		}
		return mspTemplateTaskUiUtils;
	}

        @Override
        public PrintWriter getCommonTaskTemplateValues(PrintWriter pout, TaskTemplateForm form1) throws Exception {
        	// The base values are written first, so the ISSITEVISIT element comes after them in
        	// the output. The returned writer is the one used for the append.
        	pout = super.getCommonTaskTemplateValues(pout,form1);
        	pout.print("<ISSITEVISIT>" + form1.getSiteVisit() + "</ISSITEVISIT>");
        	return pout;
        }
	
}
