/*
 * Extends the role definition form with string arrays, one per control group named woControl,
 * vendorControl, assetControl and so on, plus a showAssignedRequests string. Setters store what
 * they are given, and some of them first write the value to the class logger. The arrays start
 * null and showAssignedRequests starts as "All".
 */
package com.adventnet.facilities.setup.form;

import com.adventnet.servicedesk.setup.form.RoleDefForm;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FDRoleDefForm extends RoleDefForm
{
	/**
	 * One static logger serves all instances, and the FINEST records from the array setters appear
	 * only when that level is enabled for this logger's name.
	 */
	private static Logger logger = Logger.getLogger(FDRoleDefForm.class.getName());
	private String[] woControl = null;
	private String[] pmwoControl = null;
	private String[] vendorControl = null;
	private String[] prControl=null;
	private String[] chControl=null;
	private String[] assetControl=null;
        private String[] wsControl= null;
	private String[] purchaseControl= null;
        private String[] contractControl= null;
        private String[] solutionControl= null;
	/**
	 * Defaults to "All", so a form whose setter is never called reports "All" rather than null.
	 */
	private String showAssignedRequests="All";
	private String[] reportsControl= null;
        private String[] spaceControl= null;

        public void setSpaceControl(String[] spaceControl)
        {
            // The array goes in as the single {0} parameter, so the formatted message shows the
            // array's type and identity hash, not its elements.
            logger.log(Level.FINEST,"setting woControl...{0}",
                                    spaceControl);
            this.spaceControl = spaceControl;
        }

        public String[] getSpaceControl()
	{
		return spaceControl;
	}

        public void setWoControl(String[] woControl)
	{
            logger.log(Level.FINEST,"setting woControl...{0}",
                                    woControl);
		this.woControl = woControl;
	}

        public String[] getWoControl()
	{
		return woControl;
	}

	/**
	 * vendorControl, pmwoControl and reportsControl are stored without any log record, unlike most
	 * of the other control setters.
	 */
	public void setVendorControl(String[] vendorControl)
	{
		this.vendorControl = vendorControl;
	}

        public String[] getVendorControl()
	{
		return vendorControl;
	}

	public void setPmwoControl (String[] pmwoControl)
	{
		this.pmwoControl = pmwoControl;
	}

        public String[] getPmwoControl()
	{
		return pmwoControl;
	}

        public void setAssetControl (String[] assetControl)
	{
            logger.log(Level.FINEST,"setting assetControl...{0}",
                                    assetControl);
		this.assetControl = assetControl;
	}

        public String[] getAssetControl()
	{
		return assetControl;
	}

        public void setWsControl (String[] wsControl)
	{
            logger.log(Level.FINEST,"setting wsControl...{0}",
                                    wsControl);
		this.wsControl = wsControl;
	}

        public String[] getWsControl()
	{
		return wsControl;
	}

        public void setPurchaseControl (String[] purchaseControl)
	{
            logger.log(Level.FINEST,"setting purchaseControl...{0}",
                                    purchaseControl);
		this.purchaseControl = purchaseControl;
	}

        public String[] getPurchaseControl()
	{
		return purchaseControl;
	}

        public void setContractControl (String[] contractControl)
	{
            logger.log(Level.FINEST,"setting contractControl...{0}",
                                    contractControl);
		this.contractControl = contractControl;
	}

        public String[] getContractControl()
	{
		return contractControl;
	}

        public void setSolutionControl (String[] solutionControl)
	{
            logger.log(Level.FINEST,"setting solutionControl...{0}",
                                    solutionControl);
		this.solutionControl = solutionControl;
	}

        public String[] getSolutionControl()
	{
		return solutionControl;
	}





		public void setShowAssignedRequests(String showAssignedRequests)
		{
                        // This setter and its getter log at INFO, not FINEST, so with the default
                        // logging configuration each write and read of showAssignedRequests
                        // produces a log record.
                        logger.log(Level.INFO,"setting showAssignedRequests...{0}",
                                                showAssignedRequests);
			this.showAssignedRequests = showAssignedRequests;
		}
		public String getShowAssignedRequests()
		{
                        // Because the getter logs, every read through it adds an INFO record, so
                        // frequent reads add as many lines to the log.
                        logger.log(Level.INFO,"getting showAssignedRequests...{0}",
                                       showAssignedRequests);
			return showAssignedRequests;
		}


        public String[] getReportsControl()
	{
		return reportsControl;
	}

	public void setReportsControl(String[] reportsControl)
	{
		this.reportsControl = reportsControl;
	}

        /**
         * prControl and chControl follow the same pattern: a FINEST record with the array, then
         * the assignment.
         */
        public void setPrControl(String[] prControl)
	{
            logger.log(Level.FINEST,"setting prControl...{0}",
                                    prControl);
			this.prControl = prControl;
	}

        public String[] getPrControl()
	{
			return prControl;
	}

        public void setChControl(String[] chControl)
	{
            logger.log(Level.FINEST,"setting chControl...{0}",
                                    chControl);
			this.chControl = chControl;
	}

        public String[] getChControl()
	{
			return chControl;
	}



}
