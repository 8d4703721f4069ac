/*
 * Serves a personalization page where the session's user picks a display language and a theme, and
 * stores those choices. Each request first puts the theme list and a localized language list on
 * the request. It then loads the user's AaaUserProfile row, using the user id held in the session
 * attribute "userID". A set save field inserts, updates or deletes that row's language and country
 * codes. Otherwise, with no theme-save field, the form is filled from stored values and returned;
 * with one, the UserThemeMapping row is inserted, updated or deleted. Both returns use the
 * "showPage" forward.
 */
package com.adventnet.facilities.lang.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.lang.form.FDLanguageForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

// Extends Action to handle event resulting from the user's request for a specific page displayed in UI
public class FDLanguageAction extends Action {
  //retrieves a logging category associated with the name.
  private static Logger logger = Logger.getLogger(FDLanguageAction.class.getName());
  /**
   * This is the main action called from the Struts framework.
   * @param mapping The ActionMapping used to select this instance.
   * @param form The optional ActionForm bean for this request.
   * @param request The HTTP Request we are processing.
   * @param response The HTTP Response we are processing.
   * @throws java.lang.Exception
   * @return the "showPage" forward
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

	
	FDLanguageForm lf = (FDLanguageForm)form;
	String save = lf.getSave();
	String language = lf.getChooseLanguage();
	String themeId=lf.getChooseTheme();
	// The theme list is published before any branch, so the page has it on every path, including
	// the early return that fills the form.
	setAllThemes(request,"themeArrayList");
	// Keys are locale strings and values are display names from the request's resource bundle;
	// each of these twelve keys has a matching branch in setCountryLanguage.
	Hashtable langHash = new Hashtable();
				   
				   langHash.put("en_US",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.language.english"));
                   langHash.put("zh_CN",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.language.chinese"));
				   langHash.put("fr_FR",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.language.french"));
				   langHash.put("pl_PL",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.language.polish"));
				   langHash.put("ja_JP",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.language.japanese"));
				   langHash.put("de_DE",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.language.german"));
				   langHash.put("es_ES",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.language.spanish"));
				   langHash.put("it_IT",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.language.italian"));
				   langHash.put("pt_BR",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.language.brazilianportuguese"));
				   langHash.put("nl_NL",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.language.dutch"));
				   langHash.put("ru_RU",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.language.russian"));
				   langHash.put("cs_CZ",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.language.czech"));
				   ServiceDeskUtil.getAsArrayList(langHash,request,"languageArrayList");
				   
				   // Cast to Long because the queries below compare USER_ID and USERID against it.
				   Long userID = (Long)request.getSession().getAttribute("userID");

				   // Selects only USER_ID and LANGUAGE_CODE for this user, so the DataObject holds
				   // zero or one profile row.
				   SelectQuery sq = new SelectQueryImpl(new Table("AaaUserProfile"));
				   sq.addSelectColumn(new Column("AaaUserProfile","USER_ID"));
				   sq.addSelectColumn(new Column("AaaUserProfile","LANGUAGE_CODE"));
				   sq.setCriteria(new Criteria(new Column("AaaUserProfile","USER_ID"),userID,QueryConstants.EQUAL));
				   DataObject languageDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
				   // A non-null save value marks a language submission; theme handling runs only
				   // when it is null.
				   if(save != null){
					   if(languageDO.isEmpty()){
						// With no profile row, a null or "default" choice writes nothing, yet the
						// success message below is still added.
						if(language != null && !language.equals("default")){
						Row row = new Row("AaaUserProfile");
						row.set("USER_ID",userID);
						// A new profile row also gets GH_ID, taken from the "Mr" honorific lookup,
						// which may be null.
						row.set("GH_ID",getGenderHonourID()); 
						// Splits the locale key into two columns, for example "pt_BR" gives
						// LANGUAGE_CODE "pt" and COUNTRY_CODE "BR".
						setCountryLanguage(language, row);
						languageDO.addRow(row);
						logger.log(Level.INFO, "langdo::::::::::::::::::::{0}", languageDO);
						//Persists the new profile row.
						languageDO = ResourcesUtil.getInstance().getPersistenceRemote().add(languageDO);
						
						}
					}
					else{
						if(language != null && !language.equals("default")){
							// Reuses the loaded row so only the language and country columns
							// change before the update.
							Row row = languageDO.getRow("AaaUserProfile");
							 setCountryLanguage(language, row);
							languageDO.updateRow(row);
							 logger.log(Level.INFO, "langdo::::::::::::::::::::{0}", languageDO);
							//Persists the changed profile row.
							ResourcesUtil.getInstance().getPersistenceRemote().update(languageDO);
							
						}
						else{
								// Choosing "default" or sending no language removes the whole
								// profile row, not just its codes.
								ResourcesUtil.getInstance().getPersistenceRemote().delete(languageDO.getRow("AaaUserProfile"));
						}
					}
				   // Reached after any of the three outcomes above.
				   ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.personalize.language.save.success"));
		
			   }
				   else{
		
					// Neither save nor saveTheme is set, so this is the first display: the form is
					// filled from stored values and no writes happen.
					if(lf.getSaveTheme()==null){
			   			String locale = ResourcesUtil.getInstance().getUserLocale(userID);
			   			// getUserThemeId gives 0 rather than null when no mapping is found, so in
			   			// that case the theme field becomes "0".
			   			Long thmId=getUserThemeId(userID);
			   			if(thmId!=null)
			   				lf.setChooseTheme(thmId.toString());
			   			// A null stored locale selects the "default" option, the value that also
			   			// means "no saved language" on save.
			   			if(locale != null){
															   String localeStr =locale;
															   lf.setChooseLanguage(localeStr);
			   											  }
			   			else{
			   				lf.setChooseLanguage("default");
			   			    }
			   			return mapping.findForward("showPage");
				   		}
			   	// The resolved name, not the raw id, decides the action below; an id with no
			   	// ThemeDefinition row resolves to "default".
			   	String theme=getThemeName(themeId);
			   	System.out.println("Theme Name--------" + theme);
			   	SelectQuery sq1 = new SelectQueryImpl(new Table("UserThemeMapping"));
			   	sq1.addSelectColumn(new Column("UserThemeMapping","*"));
			   	// Matches the user's mapping rows by USERID, so this DataObject is empty when the
			   	// user has no theme mapping.
			   	sq1.setCriteria(new Criteria(new Column("UserThemeMapping","USERID"),userID,QueryConstants.EQUAL));
			   	DataObject themeDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
			   	if(themeDO.isEmpty()){
						// With no mapping, a theme resolving to "default" leaves nothing stored
						// and only the message is added.
						if(theme != null && !theme.equals("default")){
								Row row = new Row("UserThemeMapping");
								row.set("USERID",userID);
								// THEMEID is set from the form's string value, the same one used
								// for the name lookup.
								row.set("THEMEID",themeId);

							themeDO.addRow(row);
							themeDO = ResourcesUtil.getInstance().getPersistenceRemote().add(themeDO);
				}
			   	}
						else{
							System.out.println("Inside Els e ----------------ELSE");
							if(theme != null && !theme.equals("default")){
								System.out.println("Inside Them not equalll");
								// Takes the first mapping row for the user and overwrites only its
								// THEMEID.
								Row row = themeDO.getRow("UserThemeMapping");
								System.out.println("Theme Name--------" + themeId);
                                                                row.set("THEMEID",themeId);
								themeDO.updateRow(row);
								ResourcesUtil.getInstance().getPersistenceRemote().update(themeDO);

							}
							else{
								// A theme resolving to "default", including an unknown id, deletes
								// the user's mapping row.
								ResourcesUtil.getInstance().getPersistenceRemote().delete(themeDO.getRow("UserThemeMapping"));
							}
						}
			   	 // Exposes the resolved name so the page can show the theme just saved.
			   	 request.setAttribute("ThemeName",theme);			   	 
			   	 ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.personalize.theme.save.success"));
			   				   }

				   return mapping.findForward("showPage");
			   }

    
	/**
	 * Looks up the name of the given theme.
	 * @param themeId
	 * @return the theme name, or "default" if no theme matches
	 * @throws Exception
	 */
	private String getThemeName(String themeId) throws Exception
	{
		// Queries ThemeDefinition by THEMEID equality using the string id as given.
		SelectQuery sq1 = new SelectQueryImpl(new Table("ThemeDefinition"));
	   	sq1.addSelectColumn(new Column("ThemeDefinition","*"));
	   	sq1.setCriteria(new Criteria(new Column("ThemeDefinition","THEMEID"),themeId,QueryConstants.EQUAL));
	   	DataObject themeDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
		System.out.println("DO-------------" + themeDO);
		Iterator it=themeDO.getRows("ThemeDefinition");
		// Starts at "default" so no match returns it; with several matching rows the last one
		// iterated wins.
		String themeName="default";
		while(it.hasNext())
		{
			Row row =(Row)it.next();
			themeName=(String)row.get("THEMENAME");
		}
	   	return themeName;
	}


	/**
	 * Looks up the theme mapped to the given user.
	 * @param userId
	 * @return the theme id, or 0 if the user has none
	 * @throws Exception
	 */
    public Long getUserThemeId(Long userId) throws Exception {
        // The same column name is used on both sides, so the left join pairs mapping and
        // definition rows on THEMEID.
        String[] columns = { "THEMEID" };
        SelectQuery sq1 = new SelectQueryImpl(new Table("UserThemeMapping"));
        Join join = new Join("UserThemeMapping", "ThemeDefinition", columns, columns, Join.LEFT_JOIN);
        sq1.addSelectColumn(new Column("UserThemeMapping", "*"));
        sq1.addSelectColumn(new Column("ThemeDefinition", "*"));
        // The filter is on the mapping table, so only this user's mapping, plus any joined
        // definition, is fetched.
        sq1.setCriteria(new Criteria(new Column("UserThemeMapping", "USERID"), userId, QueryConstants.EQUAL));
        sq1.addJoin(join);
        DataObject themeDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
        // Stays 0 when the user has no mapping or the mapped id has no definition row, since the
        // id is read from ThemeDefinition rows.
        Long themeId=0l;
        // Guards getRows, because a left join with no matching definition leaves that table out of
        // the DataObject.
        if(themeDO.containsTable("ThemeDefinition")) {
        	Iterator it=themeDO.getRows("ThemeDefinition");
        	while(it.hasNext()) {
        		Row row = (Row) it.next();
        		themeId = (Long) row.get("THEMEID");
        	}
        }
		return themeId;
    }

	/**
	 * Returns the id of the "Mr" honorific, or null if it is not defined.
	 * 
	 * @throws java.lang.Exception
	 */
	private Long getGenderHonourID() throws Exception {
		Long hnr_id = null;
		try {
			SelectQuery sqImpl = new SelectQueryImpl(new Table("AaaGenderHonorific"));
			sqImpl.addSelectColumn(new Column("AaaGenderHonorific", "*"));
			// Looks up the honorific by the exact text "Mr"; if several rows match, only the first
			// row's GH_ID is used.
			Criteria cri = new Criteria(new Column("AaaGenderHonorific", "HONORIFIC"), "Mr", QueryConstants.EQUAL);
			sqImpl.setCriteria(cri);
			DataObject languageDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			if(!languageDO.isEmpty()) {
				Row row = languageDO.getFirstRow("AaaGenderHonorific");
				hnr_id = (Long)row.get("GH_ID");
			}
			return hnr_id;
		} catch(Exception e){
			// Prints the stack trace then rethrows, so the failure still reaches execute and
			// aborts the profile insert.
			e.printStackTrace();
			throw e;
		}
	}

	
	/**
	 * Maps an "ll_CC" key to separate LANGUAGE_CODE and COUNTRY_CODE columns; "pt_PT" and "pt_BR"
	 * share "pt" and differ only by country. A key with no branch leaves the row unchanged, so on
	 * update the old codes stay and on insert the row gets no codes.
	 */
	public void setCountryLanguage(String language,Row row){
		
		if(language.equals("en_US")){
			row.set("LANGUAGE_CODE","en");
			row.set("COUNTRY_CODE","US");
		}
		else if(language.equals("zh_CN")){
			row.set("LANGUAGE_CODE","zh");
			row.set("COUNTRY_CODE","CN");			
		}
		else if(language.equals("ja_JP")){
			row.set("LANGUAGE_CODE","ja");
			row.set("COUNTRY_CODE","JP");
		}
		else if(language.equals("es_ES")){
			row.set("LANGUAGE_CODE","es");
			row.set("COUNTRY_CODE","ES");
		}
		else if(language.equals("de_DE")){
			row.set("LANGUAGE_CODE","de");
			row.set("COUNTRY_CODE","DE");
		}
		else if(language.equals("fr_FR")){
			row.set("LANGUAGE_CODE","fr");
			row.set("COUNTRY_CODE","FR");
		}
		else	if(language.equals("pt_PT")){
			row.set("LANGUAGE_CODE","pt");
			row.set("COUNTRY_CODE","PT");
		}
		else	if(language.equals("sv_SE")){                               //NO I18N
			row.set("LANGUAGE_CODE","sv");                        //NO I18N
			row.set("COUNTRY_CODE","SE");                       //NO I18N
		}
		else	if(language.equals("iw_IW")){
			row.set("LANGUAGE_CODE","iw");
			row.set("COUNTRY_CODE","IW");
		}
		else	if(language.equals("ru_RU")){
			row.set("LANGUAGE_CODE","ru");
			row.set("COUNTRY_CODE","RU");
		}
		else	if(language.equals("da_DA")){
			row.set("LANGUAGE_CODE","da");
			row.set("COUNTRY_CODE","DA");
		}
		else	if(language.equals("it_IT")){
			row.set("LANGUAGE_CODE","it");
			row.set("COUNTRY_CODE","IT");
		}
		else	if(language.equals("nl_NL")){
			row.set("LANGUAGE_CODE","nl");
			row.set("COUNTRY_CODE","NL");
		}
		else	if(language.equals("pt_BR")){
			row.set("LANGUAGE_CODE","pt");
			row.set("COUNTRY_CODE","BR");
		}
		else	if(language.equals("sr_SR")){
			row.set("LANGUAGE_CODE","sr");
			row.set("COUNTRY_CODE","SR");
		}
		else	if(language.equals("vi_VI")){
			row.set("LANGUAGE_CODE","vi");
			row.set("COUNTRY_CODE","VI");
		}
		else	if(language.equals("pl_PL")){
			row.set("LANGUAGE_CODE","pl");
			row.set("COUNTRY_CODE","PL");
		}
		else	if(language.equals("no_NO")){
			row.set("LANGUAGE_CODE","no");
			row.set("COUNTRY_CODE","NO");
		}
		else	if(language.equals("cs_CZ")){
			row.set("LANGUAGE_CODE","cs");
			row.set("COUNTRY_CODE","CZ");
		}
				
	}
	
	 
	 /**
	  * Wraps each theme from the util hash in its own form bean so the page can list ids and
	  * names; the list is stored under the given attribute name.
	  */
	 public void setAllThemes(HttpServletRequest request, String arrayName) throws Exception
	 {
		 	ArrayList arrayList = new ArrayList();
		 	FDLanguageForm f=new FDLanguageForm();
		 	Hashtable themeHt = FDAssetUtil.getInstance().getAllThemes();
		 	for (Iterator themeIt = themeHt.keySet().iterator(); themeIt.hasNext();) {
				// Keys are Long ids and values are names; the id is stored as a string to match
				// the form's chooseTheme value.
				Long key = (Long) themeIt.next();
				String name = (String) themeHt.get(key);
				f=new FDLanguageForm();
				f.setThemeName(name);
				f.setThemeId(key.toString());		
				arrayList.add(f);
			}
		 	request.setAttribute(arrayName, arrayList);
	 }
}
