/*
 * Supplies implementations of the stub interfaces without a compile-time link to them. Each getter
 * checks its static field; while the field is null, it loads a class by fully qualified name
 * through reflection, calls that class's static no-argument getInstance, and caches the result. A
 * failed load is logged and yields null. The field then stays null, so the next call tries again.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.servicedesk.util.MSPAssetUtilStub;
import com.adventnet.servicedesk.util.MSPCMDBUtilStub;
import com.adventnet.servicedesk.util.MSPDeskUtilStub;
import com.adventnet.servicedesk.util.MSPProjectConfigUtilStub;
import com.adventnet.servicedesk.util.MSPPurchaseRequestRepositoryStub;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPFactory 
{
    
    private static Logger logger = Logger.getLogger(MSPFactory.class.getName());
    
    /**
     * One cached implementation per stub type; each field stays null until its class loads
     * successfully.
     */
    private static MSPDeskUtilStub mspDeskUtil = null;
    private static AccountUtilStub accountUtil = null;
    private static MSPAssetUtilStub assetUtil = null;
    private static MSPCMDBUtilStub cmdbUtil = null;
    private static MSPBillingUtilStub mspBillingUtil = null;
    private static MSPProjectConfigUtilStub projectConfigUtil = null;
    private static MSPPurchaseRequestRepositoryStub purchaseReqRepo = null;
    
    /**
     * Fully qualified implementation class names; each class must declare a public static
     * no-argument getInstance.
     */
    private static final String MSPDESKUTIL = "com.adventnet.mspdesk.util.MSPDeskUtil";
    private static final String ACCOUNTUTIL = "com.adventnet.mspdesk.util.AccountUtil";
    private static final String ASSETUTIL = "com.adventnet.servicedesk.asset.util.MSPAssetUtil";
    private static final String CMDBUTIL = "com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil";
    private static final String MSPBILLINGUTIL = "com.adventnet.mspdesk.util.MSPBillingUtil";
    private static final String PROJECTCONFIGUTIL = "com.calvodex.servicedesk.project.config.MSPProjectConfigUtil";
    private static final String PURCHASEREPO = "com.calvodex.servicedesk.purchase.repository.MSPPurchaseRequestRepository";
    
    
    /**
     * Private, since the class is used only through its static getters.
     */
    private MSPFactory() {    
                
    }         
    
    /**
     * The cast runs outside the try block of getInstance, so a class whose getInstance returns
     * another type makes this getter throw ClassCastException instead of returning null.
     */
    public static MSPDeskUtilStub getMSPDeskUtil()
    {
        if(mspDeskUtil == null)
        {
            mspDeskUtil = (MSPDeskUtilStub) getInstance(MSPDESKUTIL);
        }        
        return mspDeskUtil;
    }
    
    public static AccountUtilStub getAccountUtil()
    {
        if(accountUtil == null )
        {
            accountUtil = (AccountUtilStub) getInstance(ACCOUNTUTIL);
        }        
        return accountUtil;
    }
    
    public static MSPAssetUtilStub getMSPAssetUtil()
    {
        if(assetUtil == null )
        {
            assetUtil = (MSPAssetUtilStub) getInstance(ASSETUTIL);
        }        
        return assetUtil;
    }
    
    public static MSPCMDBUtilStub getMSPCMDBUtil()
    {
        if(cmdbUtil == null )
        {
            cmdbUtil = (MSPCMDBUtilStub) getInstance(CMDBUTIL);
        }        
        return cmdbUtil;
    }
    
    public static MSPBillingUtilStub getMSPBillingUtil()
    {
        if(mspBillingUtil == null )
        {
            mspBillingUtil = (MSPBillingUtilStub) getInstance(MSPBILLINGUTIL);
        }        
        return mspBillingUtil;
    }
    
    public static MSPProjectConfigUtilStub getMSPProjectConfigUtil()
    {
        if(projectConfigUtil == null )
        {
            projectConfigUtil = (MSPProjectConfigUtilStub) getInstance(PROJECTCONFIGUTIL);
        }        
        return projectConfigUtil;
    }
    
    public static MSPPurchaseRequestRepositoryStub getMSPPurchaseRequestRepository()
    {
        if(purchaseReqRepo == null )
        {
            purchaseReqRepo = (MSPPurchaseRequestRepositoryStub) getInstance(PURCHASEREPO);
        }        
        return purchaseReqRepo;
    }
    
    
    /**
     * Invokes the static getInstance of className; the target passed to invoke is null because the
     * method is static. Any failure, such as the class being absent, is logged at INFO with the
     * name and at FINE with the cause, and null is returned.
     */
    private static Object getInstance(String className) 
    {
      try 
      {
        Class refClass = Class.forName(className);
        Method getInstance = refClass.getMethod("getInstance", new Class[0]);
        return getInstance.invoke(null,new Object[0]);
      } 
      catch (Exception e) 
      {
          logger.log(Level.INFO,"Exception creating instance of class {0}",className);
          logger.log(Level.FINE,e.toString());
         
      }
      return null;
    }
    
}
