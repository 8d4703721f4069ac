/*
 * Replaces the default view title with the product name from SDDataManager; getTitle ignores the
 * passed ViewContext, so every view using this controller shows the same title.
 */
package com.adventnet.facilities.common;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.logging.Logger;

/**
 * Uses the product name as the view title.
 */
public class FDSDPTitleViewController extends DefaultViewController
{
    private static Logger logger = Logger.getLogger(FDSDPTitleViewController.class.getName());

   public String getTitle(ViewContext vc){
      return SDDataManager.getInstance().getProductName();
    }
}
