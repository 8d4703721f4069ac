/*
 * Chooses and maintains per-account custom theme files under custom/style in the root directory,
 * and records which accounts have their own theme in the CustomThemeAccounts table. The current
 * account comes from the session attribute persistentAccountId, reached through the request stored
 * in MSPThreadLocal under "15". getThemeIdForAccount maps an account to itself when it is listed
 * in the cached table, to 0 when the global ALL_ACCOUNT_UI/CUSTOM_THEME flag is true, and
 * otherwise to null. getCssType and getPropFileName build their names from that result. The apply
 * methods call the parent first, then update the table and the flag, where account 0 means all
 * accounts.
 */
package com.calvodex.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class MSPCSSUtil extends CSSUtil{ 

    /**
     * Created lazily by getInstance, which is synchronized so only one instance is built.
     */
    private static MSPCSSUtil mspCssUtil = null;

    private MSPCSSUtil(){

    }

    public static synchronized MSPCSSUtil getInstance(){
        if(mspCssUtil == null) {
            mspCssUtil = new MSPCSSUtil();
        }
        return mspCssUtil;
    }

    public String getCssType() throws Exception {
        return getCssType(false);
    }

    /**
     * With isDetailsPage set, the method returns the label "Custom" or "Default"; without it, it
     * returns a CSS path. For example, a listed account 5 gives /custom/style/user_styles__5.css.
     * An unlisted account with the global flag on gives user_styles__0.css, and otherwise the
     * result is "Default".
     */
    public String getCssType(boolean isDetailsPage) throws Exception{
        String cssType = null;
        Long userAccount = null;
        // getAccountID falls back to "1" when the thread has no request.
        if(isDetailsPage){
            userAccount = Long.parseLong(getAccountID());
        }else{
            // The session's account is tried first; if none is found, the current user's requester
            // account is used.
            if (MSPThreadLocal.get() != null) {
                HttpServletRequest req = (HttpServletRequest) MSPThreadLocal.get().get("15");
                if (req != null) {
                    HttpSession sess = req.getSession();
                    if (sess != null) {
                        userAccount = Long.valueOf((String) sess.getAttribute("persistentAccountId"));
                    }
                }
            }
            if (userAccount == null) {
                userAccount = AccountUtil.getInstance().getRequesterAccount(ServiceDeskUtil.getInstance().getUserId());
            }
        }
        userAccount = getThemeIdForAccount(userAccount);
        if(userAccount != null){
            if(isDetailsPage){
                cssType = "Custom";
            }else{
                cssType = "/custom/style/user_styles__"+userAccount+".css";
            }
        }else{
            cssType = "Default";
        }
        return cssType;
    }


    public Vector getCustomThmAccounts() throws Exception{
        // Holds the ACCOUNTID values of all CustomThemeAccounts rows. It is loaded from the
        // database on a cache miss and stored in the cache against the AccountDefinition and
        // CustomThemeAccounts tables.
        Vector customThmAccounts = (Vector) MSPCacheUtil.getFromCache("CUSTOM_THM_ACCOUNTS");
        if(customThmAccounts == null){
            customThmAccounts = DBUtilities.getInstance().getResultVector("CustomThemeAccounts",null,"ACCOUNTID");
            ArrayList tableNames = new ArrayList();
            tableNames.add("AccountDefinition");
            tableNames.add("CustomThemeAccounts");
            MSPCacheUtil.addToCache("CUSTOM_THM_ACCOUNTS", customThmAccounts, tableNames);
        }
        return customThmAccounts;
    }


    private String getAccountID(){
        // The request is read from the thread-local map under key "15"; the session value is
        // returned as it stands, without parsing.
        HttpServletRequest req = (HttpServletRequest) MSPThreadLocal.get().get("15");
        if (req == null) {
            return "1";
        }
        return (String) req.getSession().getAttribute("persistentAccountId");
    }

    /**
     * With fromDefaultFile set, the result is default_theme.properties. Otherwise the file is
     * named after the theme ID, falling back to the account's own ID when there is no theme. For
     * example, an unlisted account 7 with the global flag off gives user_styles__7.properties.
     */
    protected String getPropFileName(boolean fromDefaultFile){
        String sep = File.separator;
        String base_path = SDDataManager.getInstance().getRootDir()+sep;
        String custom_path = base_path+sep+"custom"+sep+"style"+sep;
        String file_name = custom_path+"default_theme.properties";
        if(!fromDefaultFile) {
            Long themeId = getThemeIdForAccount(Long.parseLong(getAccountID()));
            if(themeId == null){
                themeId = Long.parseLong(getAccountID());
            }
            file_name = custom_path+"user_styles__"+themeId+".properties";
        }

        return file_name;
    }

    /**
     * The contains check compares against the cached vector's elements, so they must be Longs to
     * match. Any exception is caught and null is returned, which callers treat as the default
     * theme.
     */
    protected Long getThemeIdForAccount(Long userAccount){
        try {
            Vector customAccount = getCustomThmAccounts();
            if(customAccount != null && customAccount.contains(userAccount)){
                return userAccount;
            }else if(ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("ALL_ACCOUNT_UI", "CUSTOM_THEME")){
                return 0l;
            }
        }
        catch (Exception Ex) {
        }
        return null;
    }

    /**
     * Unlike getPropFileName, this name uses the raw session account ID, not the resolved theme
     * ID.
     */
    protected String getUserFileName(){
        String sep = File.separator;
        String base_path = SDDataManager.getInstance().getRootDir()+sep;
        String custom_path = base_path+sep+"custom"+sep+"style"+sep;
        return custom_path+"user_styles__"+getAccountID()+".properties";
    }

    /**
     * The CSS name also uses the raw session account ID, so an account that falls back to the
     * shared theme 0 still gets its own file name here.
     */
    protected String getUserCSSName(){
        String sep = File.separator;
        String base_path = SDDataManager.getInstance().getRootDir()+sep;
        String custom_path = base_path+sep+"custom"+sep+"style"+sep;
        return custom_path+"user_styles__"+getAccountID()+".css";
    }

    /**
     * Copies the CSS and properties files of account accID to every account in the list. Each
     * target not yet in CustomThemeAccounts gets a new row, and the lookup is redone on each pass.
     */
    public void applyThemeForAccounts(String accID,List accounts)throws Exception{
        for (int i = 0; i < accounts.size(); i++) {
            String sep = File.separator;
            String base_path = SDDataManager.getInstance().getRootDir() + sep;
            String custom_path = base_path + sep + "custom" + sep + "style" + sep;
            String srcCssName = custom_path+"user_styles__"+accID+".css";
            String srcPropName = custom_path+"user_styles__"+accID+".properties";
            FileUtils.copyFile(srcCssName, custom_path + "user_styles__" + accounts.get(i) + ".css");
            FileUtils.copyFile(srcPropName, custom_path + "user_styles__" + accounts.get(i) + ".properties");
            if(!getCustomThmAccounts().contains(accounts.get(i))){
                Row row = new Row("CustomThemeAccounts");
                row.set("ACCOUNTID", accounts.get(i).toString());
                DBUtilities.getInstance().insertRecord(row);
            }
        }
    }

    /**
     * A null request defaults to account "1". The parent applies the settings first. Account 0
     * then turns the global flag on and deletes every row whose ACCOUNTID is not null. Any other
     * account gets a row unless it is already listed.
     */
    @Override
    public void applyCustomizedCssSettings(HttpServletRequest request) throws Exception{
        String accId = "1";
        if(request != null) {
            accId = (String)request.getSession().getAttribute("persistentAccountId");
        }
        super.applyCustomizedCssSettings(request);
        if("0".equals(accId)) {
            ServiceDeskUtil.addOrUpdateGlobalConfig("ALL_ACCOUNT_UI", "CUSTOM_THEME", "true");
            DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("CustomThemeAccounts", "ACCOUNTID"), null, QueryConstants.NOT_EQUAL));
        }else if(!getCustomThmAccounts().contains(Long.parseLong(accId))){
            Row row = new Row("CustomThemeAccounts");
            row.set("ACCOUNTID", accId);
            DBUtilities.getInstance().insertRecord(row);
        }
    }

    @Override
    public void applyDefaultCssSettings(HttpServletRequest request) throws Exception{
        String accId = (String)request.getSession().getAttribute("persistentAccountId");
        super.applyDefaultCssSettings(request);
        if("0".equals(accId)) {
            DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("CustomThemeAccounts", "ACCOUNTID"), null, QueryConstants.NOT_EQUAL));
            ServiceDeskUtil.addOrUpdateGlobalConfig("ALL_ACCOUNT_UI", "CUSTOM_THEME", "false");
        }else if(getCustomThmAccounts().contains(Long.parseLong(accId))){
            DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("CustomThemeAccounts", "ACCOUNTID"), accId, QueryConstants.EQUAL));
        }
    }
}
