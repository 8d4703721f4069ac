/*
 * Backs a JSP page inside a servlet container: a static map records the fragment paths the page
 * depends on, and getDependants hands that map out. The container's lifecycle calls _jspInit
 * before the page serves requests and _jspDestroy when it is taken out of service. _jspInit builds
 * seven TagHandlerPool fields from the servlet config, plus an EL expression factory and an
 * instance manager. _jspDestroy releases the same seven pools, so a pool added to one method needs
 * a matching line in the other.
 */
package org.apache.jsp.kbase;

import java.util.HashMap;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

/**
 * Generated JSP servlet for the solution import mappings page. Holds the shared
 * factory and dependency registry, the tag handler pools, and the init and destroy
 * lifecycle methods.
 */
public final class ImportSolutionMappings_jsp extends HttpJspBase implements JspSourceDependent {

  //Default JSP factory shared by this page
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();
  //Paths of the included JSPF files mapped to their last-modified timestamps
  private static Map<java.lang.String, java.lang.Long> _jspx_dependants = new HashMap<>(21);

  //Tag handler pools -- one per custom tag type used in the page, with instances reused across requests
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  /**
   * Like every pool field, this stays null until _jspInit assigns it, so nothing may use it before
   * initialization.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;

  //Expression factory for evaluating EL expressions and the instance manager for tag instances
  private ExpressionFactory _el_expressionfactory;
  /**
   * Neither this field nor the expression factory is reset by _jspDestroy; only the pools are
   * released there.
   */
  private InstanceManager _jsp_instancemanager;

  static {
    // Runs once at class load, before any instance exists, so the map is already full when
    // getDependants is first called. There are twenty-one entries, matching the initial capacity
    // given to the HashMap. At the default 0.75 load factor, HashMap rounds 21 up to a table of 32
    // with a resize threshold of 24, so these puts never trigger a resize.
    _jspx_dependants.put("/kbase/ImportXLSSolutionHeader.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    // The key keeps its ../ segment exactly as written, so a lookup must use this exact string.
    _jspx_dependants.put("/kbase/../jsp/Leftnav.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/ImportMappingsMandatoryFields.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/ImportSolutionMappingsButtons.jspf", 1554989159000L);
    // This entry and the DisplayAccountCombo entry hold a different timestamp value from the rest,
    // since each path is tracked against its own value.
    _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/kbase/ImportSolutionMappingsProp.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/ImportXLSSolutionMappingsForm.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/TopicsTreeView.jspf", 1554989159000L);
    _jspx_dependants.put("/asset/WSActionsInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/ImportSolutionXlsLoadingDiv.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/ImportSolutionMappingsFields.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/SolutionsPermissionCheck.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/ImportSolutionMapCreatedUpdatedByFields.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/Header.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/ConstructTopicHierarchy.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", 1554989159000L);
  }

  /**
   * Returns the shared static map itself rather than a copy, so every instance reports the same
   * entries.
   */
  public Map<java.lang.String, java.lang.Long> getDependants() {
    // A caller that modifies the returned map changes it for all instances of this class.
    return _jspx_dependants;
  }

  //Initializes the tag handler pools, the expression factory and the instance manager for this JSP
  public void _jspInit() {
    // All seven pools are built from the same servlet config, so each takes whatever pool settings
    // that config supplies.
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Fetches the EL expression factory from the application-wide JSP context through the shared
    // factory. The servlet context must be available for this lookup, which is why it happens here
    // rather than in the static block.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // Obtains the instance manager from this servlet's config.
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases each pool assigned in _jspInit so the pooled handlers are let go. The fields must
   * already be set, so this relies on _jspInit having run first.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
  }

}
