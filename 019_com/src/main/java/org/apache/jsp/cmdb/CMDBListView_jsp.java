/*
 * A JSP page class that tells the container which included fragments it depends on and keeps
 * reusable tag handler pools for the tags the page uses. The fragment paths and their
 * last-modified times sit in one static map, filled once when the class loads and returned as is
 * by getDependants. The pools, the expression factory and the instance manager are instance fields
 * that stay null until _jspInit fills them from the servlet config. _jspDestroy releases every
 * pool, so it belongs after the last use of the page.
 */
package org.apache.jsp.cmdb;
import java.util.HashMap;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

public final class CMDBListView_jsp extends HttpJspBase implements JspSourceDependent {
	/**
	 * Static and shared by all instances; _jspInit uses it only to reach the application's JSP
	 * context for the expression factory.
	 */
	private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

	/**
	 * Keys are fragment paths and values are last-modified times in epoch milliseconds; static, so
	 * every instance of the page shares one map.
	 */
	private static Map<String, Long> _jspx_dependants = new HashMap<>(15);

	// Included fragments and their last-modified timestamps
	static {
		// Each key is a distinct path, so each put adds one entry, fifteen in all; the "../" paths
		// are kept as written, relative to the /cmdb/ folder.
		_jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
		_jspx_dependants.put("/jsp/CMDBLeftNav.jspf", 1554989159000L);
		_jspx_dependants.put("/cmdb/../setup/UserDeletion.jspf", 1554989159000L);
		_jspx_dependants.put("/cmdb/../jsp/Leftnav.jspf", 1554989159000L);
		_jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
		_jspx_dependants.put("/cmdb/../asset/OperationStatus.jspf", 1554989159000L);
		_jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
		_jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", 1554989304000L);
		_jspx_dependants.put("/kbase/TopicsTreeView.jspf", 1554989159000L);
		_jspx_dependants.put("/asset/WSActionsInclude.jspf", 1554989159000L);
		_jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
		_jspx_dependants.put("/cmdb/../jsp/Header.jspf", 1554989159000L);
		_jspx_dependants.put("/jsp/Footer.jspf", 1554989159000L);
		_jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
		_jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", 1554989159000L);
	}

	/**
	 * Returns the shared static map itself rather than a copy, so any change a caller makes
	 * through it is seen by all instances.
	 */
	public Map<String, Long> getDependants() {
		return _jspx_dependants;
	}

	/**
	 * Each pool serves one tag with one fixed set of attributes, so the same tag used with
	 * different attributes gets a separate pool; all of these fields are null until _jspInit runs.
	 */
	private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
	private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
	private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
	private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
	private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
	private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
	private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
	private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody;
	private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fmethod_005faction;
	private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005fvalue_005ftitle_005fstyleClass_005fstyle_005fproperty_005fonclick_005fnobody;
	private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

	/**
	 * Both fields are set only in _jspInit, from the servlet config and its servlet context.
	 */
	private ExpressionFactory _el_expressionfactory;
	private InstanceManager _jsp_instancemanager;

	/**
	 * Needs getServletConfig() to return the page's config, so it must run after the servlet has
	 * been initialised; each pool is built from that same config.
	 */
	public void _jspInit() {
		_005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fmethod_005faction = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005fhtml_005fbutton_0026_005fvalue_005ftitle_005fstyleClass_005fstyle_005fproperty_005fonclick_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
		// Comes from the JSP application context tied to this servlet context, so pages in the
		// same web application get their expression factory from the same place.
		_el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
		// The instance manager is obtained from the same servlet config as the pools.
		_jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
	}

	/**
	 * Releases every pool that _jspInit created, so all pooled handlers are let go; the fields are
	 * not set back to null, so a pool must not be used again after this call.
	 */
	public void _jspDestroy() {
		_005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
		_005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
		_005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
		_005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
		_005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
		_005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
		_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
		_005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.release();
		_005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fmethod_005faction.release();
		_005fjspx_005ftagPool_005fhtml_005fbutton_0026_005fvalue_005ftitle_005fstyleClass_005fstyle_005fproperty_005fonclick_005fnobody.release();
		// This is the last of the eleven pools; a new pool field needs both a line in _jspInit and
		// a release here, or its handlers are never let go.
		_005fjspx_005ftagPool_005fmsp_005fisMSP.release();
	}
}
