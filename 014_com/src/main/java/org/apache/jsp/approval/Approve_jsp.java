package org.apache.jsp.approval;
import java.util.HashMap;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

public final  class Approve_jsp extends HttpJspBase
    implements JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Keys are include paths exactly as written, "../" segments included, so two spellings of one
   * file count as separate entries.
   */
  private static Map<String,Long> _jspx_dependants;

  static {
    _jspx_dependants = new HashMap<String,Long>(13);
    // Each value is the fragment's last-modified time in epoch milliseconds, which the container
    // compares to decide whether this page needs recompiling.
    _jspx_dependants.put("/approval/../workorder/../workorder/../workorder/AddNoteNotification.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/approval/../workorder/../workorder/ViewWOAccountDetails.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/approval/../workorder/../workorder/../workorder/ChangeAccountPage.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/approval/../workorder/../workorder/ViewConversations.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/workorder/ViewWODetailsInclude.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/approval/../workorder/../workorder/ViewWODetails.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/common/HTMLDoctype.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/workorder/EditWoDetailsPage.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/approval/../workorder/../workorder/../workorder/ConversationHeader.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/approval/../workorder/../workorder/ViewWOReqDetails.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/approval/../workorder/WOAccountDetails.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/approval/../workorder/WOPrintView.jspf", Long.valueOf(1589814709000L));
  }

  /**
   * Returns the shared static map itself, so any change by a caller affects every instance.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody;

  private ExpressionFactory _el_expressionfactory;

  private InstanceManager _jsp_instancemanager;

  /**
   * Every field set here stays null until the container calls this method.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());

  }

  /**
   * Only the tag handler pool holds resources to release; calling this before _jspInit throws
   * NullPointerException.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.release();
  }

}
