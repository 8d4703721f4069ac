package org.apache.jsp.workorder;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class WsRequestHistory_jsp extends HttpJspBase implements JspSourceDependent {

	/**
	 * This is created once per servlet instance and shared by every request this page serves.
	 */
	SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

	private static Vector _jspx_dependants;

	static {
		// The initial capacity of 19 matches the 19 fragments added below, so the vector never has
		// to grow.
		_jspx_dependants = new Vector(19);
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
		_jspx_dependants.add("/jsp/Header.jspf");
		_jspx_dependants.add("/jsp/Locate.jsp");
		_jspx_dependants.add("/jsp/Leftnav.jspf");
		_jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
		_jspx_dependants.add("/kbase/SolutionLeft.jspf");
		_jspx_dependants.add("/asset/WSActionsInclude.jspf");
		_jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
		_jspx_dependants.add("/jsp/RecentItems.jspf");
		_jspx_dependants.add("/asset/assetBreadCrumb.jspf");
		_jspx_dependants.add("/asset/WSRightPanel.jspf");
		_jspx_dependants.add("/asset/ViewResourcesDashboard.jspf");
		_jspx_dependants.add("/asset/WSDetailTabHeader.jspf");
		_jspx_dependants.add("/asset/ListViewRange.jspf");
		_jspx_dependants.add("/asset/NavigateByWSRecords.jspf");
		_jspx_dependants.add("/workorder/WsRequestInclude.jspf");
		_jspx_dependants.add("/asset/LastScannedInclude.jspf");
		_jspx_dependants.add("/jsp/Footer.jspf");
	}

	private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
	private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
	private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
	private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
	private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
	private TagHandlerPool _jspx_tagPool_table_table_dataSource;
	private TagHandlerPool _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo;
	private TagHandlerPool _jspx_tagPool_html_form_action;
	private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
	private TagHandlerPool _jspx_tagPool_table_columns;
	private TagHandlerPool _jspx_tagPool_table_header_headerName;
	private TagHandlerPool _jspx_tagPool_table_rows;
	private TagHandlerPool _jspx_tagPool_table_cell_columnName;

	/**
	 * The container checks these included fragments so that a change to any of them causes this
	 * page to be reloaded.
	 */
	public java.util.Map<String, Long> getDependants() {
		return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

	/**
	 * Each pool holds reusable handlers for one tag with one exact set of attributes. A handler is
	 * taken from the pool matching its attribute combination, which is why the same tag can have
	 * several pools.
	 */
	public void _jspInit() {
		_jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_table_table_dataSource = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_table_columns = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_table_header_headerName = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_table_rows = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_table_cell_columnName = TagHandlerPool.getTagHandlerPool(getServletConfig());
	}

	/**
	 * Every pool created in _jspInit must be released here as well, so adding or removing a pool
	 * means editing both methods. This assumes _jspInit has already run; otherwise these fields
	 * are still null and release() throws.
	 */
	public void _jspDestroy() {
		_jspx_tagPool_bean_message_key_arg0_nobody.release();
		_jspx_tagPool_html_form_onsubmit_action.release();
		_jspx_tagPool_html_hidden_value_property_nobody.release();
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
		_jspx_tagPool_html_submit_titleKey_property_onfocus.release();
		_jspx_tagPool_logic_present_scope_name.release();
		_jspx_tagPool_bean_message_key_nobody.release();
		_jspx_tagPool_table_table_dataSource.release();
		_jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.release();
		_jspx_tagPool_html_form_action.release();
		_jspx_tagPool_html_hidden_property_nobody.release();
		_jspx_tagPool_table_columns.release();
		_jspx_tagPool_table_header_headerName.release();
		_jspx_tagPool_table_rows.release();
		_jspx_tagPool_table_cell_columnName.release();
	}

}
