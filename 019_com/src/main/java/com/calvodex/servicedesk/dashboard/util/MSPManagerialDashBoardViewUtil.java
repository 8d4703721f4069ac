/*
 * Extends the help desk managerial dashboard with two extra default views, "dcDashboard_Home" and
 * "dcDashboard_Patch", and their message keys. Names and keys are appended after the parent's own
 * in matching order, so position i of the added names lines up with position i of the added keys.
 * getUserAllowedDefaultViewPointers offers the added views only when the "DesktopCentral" product
 * is integrated and the user may view that dashboard. getReportUrlForDashBoard sends each added
 * view to the DCHomePage.do page with its own feature value and passes every other view to the
 * parent.
 */
package com.calvodex.servicedesk.dashboard.util;

import com.adventnet.servicedesk.setup.util.MSPDCCommonUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public class MSPManagerialDashBoardViewUtil extends HdManagerialDashBoardViewUtil{

    private static Logger logger = Logger.getLogger(MSPManagerialDashBoardViewUtil.class.getName());
    
    /**
     * These two lists must keep the same length and order so each view name pairs with the message
     * key at the same index.
     */
    private static final List<String> DCDASHBOARDVIEWNAMES = Arrays.asList("dcDashboard_Home", "dcDashboard_Patch");  
    private static final List<String> DCDASHBOARDVIEWI18NKEYS = Arrays.asList("sdp.admin.dcserversettings.productname", "sdp.dc.dcmenus.patch.management");

    /**
     * Holder idiom: the JVM builds INSTANCE on first getInstance call, giving lazy, thread-safe
     * creation without locking.
     */
    private static class MSPManagerialDashBoardViewUtilHolder{
        public static final MSPManagerialDashBoardViewUtil INSTANCE = new MSPManagerialDashBoardViewUtil();
    }

    public static MSPManagerialDashBoardViewUtil getInstance(){
        return MSPManagerialDashBoardViewUtilHolder.INSTANCE;
    }

    private MSPManagerialDashBoardViewUtil() {
        super();
    }

    @Override
    protected List<String> getDefaultViews() {
        List<String> listToPopulate = super.getDefaultViews();
        // Copied into a new ArrayList before adding, so the parent's list is never changed; the
        // result is wrapped by Arrays.asList and so is fixed-size.
        ArrayList<String> defaultViewsList = new ArrayList<String>(listToPopulate);
        defaultViewsList.addAll(DCDASHBOARDVIEWNAMES);
        
        String[] defaultViewsStringArray = defaultViewsList.toArray(new String[0]);
        return Arrays.asList(defaultViewsStringArray);
    }

    @Override
    protected String[] getDefaultViewNamesForInit() {
        String[] defaultViewNames = super.getDefaultViewNamesForInit();
        ArrayList<String> defaultViewNamesList = new ArrayList<String>();
        Collections.addAll(defaultViewNamesList, defaultViewNames);
        // Appended after the parent's names: if the parent returns 3 names, the result has 5, with
        // "dcDashboard_Home" at index 3 and "dcDashboard_Patch" at index 4.
        defaultViewNamesList.addAll(DCDASHBOARDVIEWNAMES);
        
        return defaultViewNamesList.toArray(new String[0]);
    }

    @Override
    protected String[] getDefaultViewI18nKeysForInit() { 
        String[] defaultViewI18nKeys = super.getDefaultViewI18nKeysForInit();
        ArrayList<String> defaultViewI18nKeysList = new ArrayList<String>();
        Collections.addAll(defaultViewI18nKeysList, defaultViewI18nKeys);
        defaultViewI18nKeysList.addAll(DCDASHBOARDVIEWI18NKEYS);
        
        return defaultViewI18nKeysList.toArray(new String[0]);
    }

    @Override
    protected List<Integer> getUserAllowedDefaultViewPointers() throws Exception {
        // Adds to the list returned by the parent, so that list must accept additions.
        List<Integer> allowedDefViewIndexList = super.getUserAllowedDefaultViewPointers();
        String [] defaultViewNames = getDefaultViewNames();

        // Computed once before the loop; the per-user permission call is made only for indexes
        // whose name is one of the added views, because && stops at the first false test.
        boolean isDcIntegrated = ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral");
        for(int i=0;i< defaultViewNames.length;i++){
            if (isDcIntegrated && 
                DCDASHBOARDVIEWNAMES.contains(defaultViewNames[i]) &&
                MSPDCCommonUtil.isUserPermittedToViewDcDashBoard()){
                allowedDefViewIndexList.add(i);
            }
        }

        return allowedDefViewIndexList;
    }

    @Override
    protected String getReportUrlForDashBoard(String viewName){
        // Only the two added names get a DCHomePage.do link, differing only in the feature
        // parameter; all other names use the parent's URL.
        if(DCDASHBOARDVIEWNAMES.contains(viewName)){
           if("dcDashboard_Home".equals(viewName)){
               return "/DCHomePage.do?noheader=true&feature=DC_HOME_DASHBOARD&fromDashboard=true";
           }else if("dcDashboard_Patch".equals(viewName)){
               return "/DCHomePage.do?noheader=true&feature=DC_PATCH_DASHBOARD&fromDashboard=true";
           }
        }
        return super.getReportUrlForDashBoard(viewName);
    }
}
