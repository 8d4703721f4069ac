package org.apache.jsp.software;

import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class importsoftwarelicenses_jsp extends HttpJspBase implements JspSourceDependent{

	
  /**
   * Capacity 14 matches the fourteen fragments added below. Adding more only grows the vector, but
   * the list must name every included fragment so that a change in any of them is noticed.
   */
  private static java.util.Vector _jspx_dependants = new java.util.Vector(14);

  // Fragments included by this page
  static {
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/software/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/topLinks.jspf");
    _jspx_dependants.add("/jsp/it360_topLinks.jspf");
    _jspx_dependants.add("/dc/dcdroplist.jspf");
    _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
    _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
    _jspx_dependants.add("/software/../setup/LeftNav.jspf");
    _jspx_dependants.add("/software/../setup/WizardHeader.jspf");
    _jspx_dependants.add("/software/ImportSoftwareLicensesInput.jspf");
    _jspx_dependants.add("/software/../setup/Helpcard.jspf");
    _jspx_dependants.add("/software/../jsp/Footer.jspf");
    _jspx_dependants.add("/jsp/IncludeMSPScripts.jspf");
  }

public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  private TagHandlerPool _jspx_tagPool_msp_isMSP;
  private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private TagHandlerPool _jspx_tagPool_html_form_target_onsubmit_enctype_action;

  public void _jspInit() {
    _jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_target_onsubmit_enctype_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases each pool created in _jspInit. A pool added there must also be released here, and if
   * _jspInit never ran, these calls throw NullPointerException.
   */
  public void _jspDestroy() {
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_form_target_onsubmit_enctype_action.release();
  }
}
