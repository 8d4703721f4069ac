/*
 * Renders the purchase-order item list as HTML: a product filter bar, a header row, one row per
 * selected vendor item, a summary row, and a hidden field holding attachment links. Everything
 * comes from request attributes: the mode, the order status, the partial-receipt flag, the two
 * item maps and the attachment details. The mode ("view", "edit" or other) decides which of each
 * pair of plain-text and input divs is shown, and whether row checkboxes and the filter bar are
 * visible. When some items were already partly received, an extra Received column and a second
 * header row are added.
 */
package org.apache.jsp.purchase;

import com.adventnet.facilities.purchase.util.FDItemList;
import com.adventnet.facilities.purchase.util.FDPOUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

public final class POGeneralItemList_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Dependency list read by getDependants; when it is null, that method returns null.
   */
  private static java.util.Vector _jspx_dependants;

  /**
   * Maps each dependant's string form to -1L; if two entries share a string, the first one wins.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Escapes the five HTML-significant characters so values can sit in element text or quoted
   * attributes; for example, a<"b" becomes a&lt;&quot;b&quot;. A null argument becomes the text
   * "null" through String.valueOf.
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Writes the whole page in one pass inside a try block; any failure is handed to the
   * page-exception handling at the end.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html");
      // Page context with a session, an 8192-character buffer and autoflush; the buffer is what
      // the catch block clears on error.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n");
      boolean isPartialReceived=false;
      String status = (String)request.getAttribute("PO_STATUS");
      String rowspan= "";
      String colsspan= "";
      String isAlreadyPartial = (String)request.getAttribute("isAlreadyPartial");
      // Only the exact string "true" turns the partial layout on; with it, header cells span two
      // rows and the quantity cell spans two columns, so an Ordered/Received row fits underneath.
      if("true".equals(isAlreadyPartial)){isPartialReceived= true;}
      if(isPartialReceived)
      {
        	rowspan	= "rowspan=2";
        	colsspan = "colspan=2";
      }

      SDResourceBundle bn = new SDResourceBundle(request);
      String tmode = (String)request.getAttribute("mode");
      String curr = ServiceDeskUtil.getInstance().getDefaultCurrency();
      // interned so the mode can be compared by reference below
      if (tmode != null) {
          tmode = tmode.intern();
      }
      // Outside edit mode the plain-text divs show and the price and count inputs stay hidden;
      // edit mode swaps the two.
      String checkboxStyle = "display: none;";
      String textStyle = "display: block;";
      if (tmode == "edit") {
          checkboxStyle = "display: block;";
          textStyle = "display: none;";
      }
      out.write("\n\t<div id=\"product_filter\" style=\"display:block\">\n \t\t<table width=\"100%\"  bgcolor=\"#DDDDD7\">\n\t      \t<tr>\n\t                 <td aligh=\"left\" width=\"150\">");
      out.print(bn.getString("sdp.purchase.filter.producttype"));
      out.write("</td>\n\t                 <td aligh=\"left\" width=\"200\"><select name=\"componentType\" class=\"formstyle\" onchange=\"javscript:populateProduct(document.getElementById('vendor'),this,document.getElementById('product'))\" style=\"width: auto;\" id=\"componentType\">\n\t                                        <option value=\"-1\">");
      out.print(bn.getString("sdp.admin.product.addproduct.type.choose"));
      out.write("</option>                                                \n\t                                 </select>&nbsp;        </td>\n\t                 <td width=\"50\"></td>                                \n\t                 <td aligh=\"left\" width=\"80\">");
      out.print(bn.getString("sdp.admin.vendor.addvendor.products"));
      out.write("</td>\n\t                 <td aligh=\"left\" width=\"150\"><select name=\"product\" class=\"formstyle\" style=\"width: auto;\" onchange=\"javscript:addProduct(this)\" id=\"product\">\n\t                                         <option value=\"-1\">");
      out.print(bn.getString("sdp.admin.productvendor.productname.choose"));
      out.write(" </option>                                                \n\t                                 </select>&nbsp;        </td>        \n\t                 \n\t                 <td align=\"left\"> ");
      // The add-items image is written only for users in the SDAdmin role; everyone else gets an
      // empty cell.
      if (request.isUserInRole("SDAdmin")) {
      out.write("<img onclick=\"invokeProgressIndicator(null,getMessageForKey('sdp.purchase.progress.indicator.openrecent'),'progress');preAddItem()\" onmouseout='this.src=\"/images/add-items.gif\"' src=\"/images/add-items.gif\" id=\"add_new_vendor_image1\" align=\"absmiddle\" hspace=\"0\">");
      }
      // The mode is written into client script, which hides the filter bar in view mode and fills
      // the type and product selects in edit mode.
      out.write("</td>\n\t        </tr>\n \t \t</table>\n \t</div>\n \t <script>\n\t \t var mode = '");
      out.print(tmode);
      out.write("';\n\t \t if(mode == 'view')\n\t \t {\n\t \t         document.getElementById('product_filter').style.display ='none';\n\t \t }\n\t \t else if(mode == 'edit')\n\t \t {\n\t \t         populateComponentType(document.getElementById('vendor'),document.getElementById('componentType'),document.getElementById('product'));\n\t \t }\n \t </script>");
      out.write("\n");
      out.write("<table class=\"POlistItem\" border=\"0\" cellpadding=\"5\" cellspacing=\"1\" width=\"100%\">\n<tr> \n<!--<td style=\"padding: 0px 2px 2px;\" align=\"left\" valign=\"top\"> \n\n<table class=\"POitemAddHeader graybg2\"  bgcolor=\"#cccccc\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">\n\n<tbody><tr>-->\n<td  ");
      out.print(rowspan);
      out.write(" class=\"graybg\" align=\"center\" width=\"3%\"><strong><span class=\"mandatory\">*</span></strong></td>\n<td  ");
      out.print(rowspan);
      out.write(" class=\"graybg\" align=\"center\" width=\"5%\"><strong>");
      out.print(bn.getString("sdp.common.sno"));
      out.write("</strong></td>\n<td  ");
      out.print(rowspan);
      out.write(" class=\"graybg\" align=\"center\" width=\"31%\"><strong>");
      out.print(bn.getString("sdp.purchase.receiveItems.Pview.itemName"));
      out.write("</strong></td>\n<td  ");
      out.print(rowspan);
      out.write(" class=\"graybg\" align=\"center\" width=\"31%\"><strong>");
      out.print(bn.getString("sdp.purchase.newpo.addproduct.partno"));
      out.write(" </strong></td>\n<td  ");
      out.print(rowspan);
      out.write(" class=\"graybg\" align=\"center\" width=\"10%\"><strong>");
      out.print(bn.getString("sdp.purchase.addNew.popUpProduct.price"));
      out.write(" (");
      out.print(curr);
      out.write(")</strong></td>\n<td  ");
      out.print(colsspan);
      out.write(" class=\"graybg\" align=\"center\" width=\"10%\"><strong>");
      out.print(bn.getString("sdp.purchase.receiveItems.Pview.quantity"));
      out.write("</strong></td>\n<td  ");
      out.print(rowspan);
      out.write(" class=\"graybg\" align=\"center\" width=\"10%\"><strong>");
      out.print(bn.getString("sdp.purchase.addNew.itemLI.extended"));
      out.write(" (");
      out.print(curr);
      // Exposes the partial flag to client script as "true" or "false".
      out.write(")</strong></td>\n\n</tr>\n<input type=\"hidden\" id=\"isPartialReceived\" value=\"");
      out.print(isPartialReceived);
      out.write("\">\n");
      // Second header row holding the Ordered and Received labels under the quantity cell that
      // spans two columns.
      if(isPartialReceived)
      {
      out.write("\n<tr>\n\t<td class=\"graybg\" align=\"center\"><strong>");
      out.print(bn.getString("sdp.purchase.partial.ordered"));
      out.write("</strong></td>\n\t<td class=\"graybg\" align=\"center\"><strong>");
      out.print(bn.getString("sdp.purchase.partial.received"));
      out.write("</strong></td>\n</tr>\n");
      }
      out.write("\n<!--</tbody></table></td>\n</tr>\n<tr> \n<td style=\"padding: 0px 1px 1px;\" align=\"left\" valign=\"top\">\n<table class=\"POitemAddList\" border=\"0\" cellpadding=\"5\" cellspacing=\"1\" width=\"100%\">-->\n<tbody id=\"product_table\">\n");

        // Both attributes are maps of FDItemList. The selected map supplies the quantities, price
        // and received count, and the full map, keyed by the same ID, supplies the name and part
        // number.
        HashMap allVendorItems = (HashMap)request.getAttribute("vendorItems");
        HashMap seletedVendorItems = (HashMap)request.getAttribute("selected_vendorItems");
        System.out.println(" allVendorItems = "+allVendorItems);
        System.out.println(" seletedVendorItems = "+seletedVendorItems);
        int scount = 0;
        int i = 0;
       
        // Rows follow the selected map's iteration order. scount counts every selected entry,
        // including those skipped below.
        if (seletedVendorItems != null && seletedVendorItems.size() > 0) {
        	scount = seletedVendorItems.size();
        	Iterator it = seletedVendorItems.keySet().iterator();
        	while (it.hasNext())    {
            FDItemList list = (FDItemList)seletedVendorItems.get(it.next());
            
      out.write('\n');

            // If the selected map is non-empty but the full map is null, this lookup throws, and
            // the catch block handles it like any other failure.
            FDItemList itemList = (FDItemList)allVendorItems.get(list.ID);
            String style = "display: block;";
            // Like the other mode checks, this one relies on the interned mode; view mode hides
            // the row checkbox.
            if (tmode == "view") {
                style = "display: none;";
            }
            // A selected item with no entry in the full map writes no row, but i still advances.
            // The serial numbers and checkbox/product indexes then skip that position: with three
            // items where the second is missing, the serial numbers shown are 1 and 3.
            if (itemList != null) {
            	// A quantityreceived that is not an integer throws NumberFormatException here,
            	// which ends the page in the catch block. A value above zero hides the row's
            	// checkbox, so partly received items can't be unticked.
            	int receivedItems = Integer.parseInt(list.quantityreceived);
            if(receivedItems > 0)
            {
                style = "display: none;";
            }
        
      out.write("\n\t\t\t<tr bgcolor=\"#f4f4f4\" id=\"productrow_");
      out.print(list.ID);
      out.write("\">\n\t\t\t<script>\n\t\t\tvar mode = '");
      out.print(tmode);
      // In edit mode the client-side itemsAdded array gets this item's ID, so the page script
      // knows which products are already listed.
      out.write("';\n\t\t\tif(mode == 'edit')\n\t\t\t{\n\t\t\t\titemsAdded[itemsAdded.length] = ");
      out.print(list.ID);
      // Row checkboxes are rendered already ticked; swapDiv receives the item ID.
      out.write(";\n\t\t\t}\t\t\t\t\n\t\t\t</script>\n\t\t\t<td align=\"center\" width=\"3%\"><div id=\"checkbox_");
      out.print(i);
      out.write("\" style=\"");
      out.print(style);
      out.write("\"><input id=\"product_");
      out.print(i);
      out.write("\" name=\"itemList\" value=\"");
      out.print(list.ID);
      out.write("\" type=\"checkbox\" onclick=\"javascript:swapDiv(this,");
      out.print(list.ID);
      out.write(")\" checked></td></div>\n\t\t\t<td align=\"center\" width=\"5%\" id=\"lserial_");
      out.print(list.ID);
      out.write("\">");
      out.print(i+1);
      out.write("</td>\n\t\t\t<td align=\"left\" width=\"31%\" id=\"lpname_");
      out.print(list.ID);
      out.write("\">");
      out.print(escapeHtml(itemList.NAME));
      out.write("</td>\n\t\t\t<td align=\"left\" width=\"31%\" id=\"lpartno_");
      out.print(list.ID);
      out.write("\">");
      out.print(escapeHtml(itemList.partno));
      out.write("</td>\n\t\t\t<td align=\"center\" width=\"10%\" id=\"price_");
      out.print(list.ID);
      out.write("\"><table><tr><td valign=\"top\">\n\t\t\t\t<div id=\"plainprice");
      out.print(list.ID);
      out.write("\" style=\"");
      out.print(textStyle);
      out.write("\">");
      // The price is parsed from its string and formatted with the arguments 2 and 2. The same
      // formatted value fills both the plain div and the edit input, so the two agree.
      out.print(new FDPOUtil().format(new Double(list.PRICE), 2, 2));
      out.write("</div>\n\t\t\t\t<div style=\"");
      out.print(checkboxStyle);
      out.write("\" id=\"editprice");
      out.print(list.ID);
      out.write("\"><input type=\"text\" id=\"price");
      out.print(list.ID);
      out.write("\" class=\"tbox priceBox2\" style=\"width: 60px; text-align: right; font-weight: bold;\" name=\"item_price\"  value=\"");
      out.print(new FDPOUtil().format(new Double(list.PRICE), 2, 2));
      out.write("\" onblur=\"checkItemPrice(this,");
      out.print(list.ID);
      out.write(")\"></div>\t\n\t\t\t</td></tr></table></td>\n\t\t\t<td align=\"center\" width=\"10%\" id=\"noofitem_");
      out.print(list.ID);
      out.write("\"><table><tr><td valign=\"top\">\n\t\t\t\t<div id=\"plaincount");
      out.print(list.ID);
      out.write("\" style=\"");
      out.print(textStyle);
      out.write("\">");
      out.print(list.QUANTITYORDERED);
      out.write("</div>\n\t\t\t\t<div style=\"");
      out.print(checkboxStyle);
      out.write("\" id=\"editcount");
      out.print(list.ID);
      out.write("\"><input type=\"text\" id=\"item_count");
      out.print(list.ID);
      out.write("\" class=\"tbox priceBox2\" style=\"width: 30px; text-align: right; font-weight: bold;\" name=\"item_count");
      out.print(list.ID);
      // The received count goes to validateItem along with the typed value and the ID; the input
      // takes at most three characters.
      out.write("\" size=\"3\" maxlength=\"3\" value=\"");
      out.print(list.QUANTITYORDERED);
      out.write("\" onblur=\"javascript:validateItem(this.value,");
      out.print(list.ID);
      out.write(',');
      out.print(receivedItems);
      out.write(")\"></div>\n\t\t\t\n\t\t\t</td></tr></table>\n\t\t\t</td>\n\t\t\t\t");
      // The Received cell appears only in the partial layout, matching the extra header column.
      if (isPartialReceived){
      out.write("\n\t\t\t\t<td align=\"center\" width=\"10%\" id=\"noofitem_");
      out.print(list.ID);
      out.write("\">\n\t\t\t\t\t<table>\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td valign=\"top\">\n\t\t\t\t\t\t\t<div id=\"receivedplaincount");
      out.print(list.ID);
      out.write("\" style=\"display: block;\">");
      out.print(list.quantityreceived);
      out.write("</div>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t\t");
}
      out.write("\n\t\t\t\t<td align=\"right\" width=\"10%\" id=\"total");
      out.print(list.ID);
      out.write("\">");
      // The extended total is price times ordered quantity, computed from the raw strings. For
      // example, PRICE "12.5" and QUANTITYORDERED "4" give 50.0, which is then formatted like the
      // price. A quantity that is not a whole number makes Long.parseLong throw.
      out.print(new FDPOUtil().format(new Double(Double.parseDouble(list.PRICE)*Long.parseLong(list.QUANTITYORDERED)), 2, 2));
      out.write("</td>\n\t\t\t\t</tr>\n\t\t\t");

            }
        
      out.write("\n\t\t\t");

        	// Advances for every selected entry, whether or not a row was written.
        	i++;
        }}
        // The summary row appears whenever the selected map exists, even if it is empty, in which
        // case it shows a count of 0.
        if (seletedVendorItems != null) {
            String addMore = "visibility:visible";
            if (tmode == "view") {
                addMore = "visibility:hidden";
            }      
        
      out.write("\n<tr>\n<td colspan=\"8\" align=\"center\" valign=\"top\" style=\"background:#FFFFFF !important\">\n<strong>");
      out.print(scount);
      out.write("</strong> ");
      out.print(bn.getString("sdp.purchase.newpo.poitemrequested"));
      out.write("&nbsp;&nbsp;&nbsp;\n");
      out.write("\n</td>\n</tr>\n");

        }
        // The no-items message depends only on the full map, so it can appear alongside the
        // summary row.
        if ((allVendorItems == null) || (allVendorItems.size() == 0)) {
      out.write("\n<tr>\n<td colspan=\"8\" align=\"center\">");
      out.print(bn.getString("sdp.purchase.newpo.ponoitemfound"));
      out.write("&nbsp;&nbsp;&nbsp;</td>\n</tr>\n");
      out.write("\n");
} 
        int pcount = 0;
        String pstyle = "display: block;";
        if (tmode == "view" || tmode == "edit") {
            pstyle = "display: none;";
        }
      out.write("\n");
      out.write("\n</tbody> <!--</table>                    </td></tr> -->\n</table>\n\t");
      // Builds one HTML fragment for all attachments. Each map value is a list whose first element
      // is the file name, and its second element is appended after the link.
      String attach_link = "";
      HashMap details = (HashMap)request.getAttribute("ATTACH_DETAILS");
      if(details != null && details.size() >0){
    	  Iterator it = details.keySet().iterator();
    	  while(it.hasNext()){
    		  String attach_id = (String)it.next();
    		  ArrayList fileName = (ArrayList)details.get(attach_id);
    		  // The file name and attachment ID are escaped inside the fragment. The whole
    		  // fragment is escaped again at 317, so the attribute value decodes back to this HTML
    		  // on the client.
    		  attach_link += "<img src='/images/attachfileicon.gif' border='0' height='15' hspace='5' vspace='0' width='12'>&nbsp;<a href='/workorder/FileDownload.jsp?FILENAME="+escapeHtml(fileName.get(0))+"&module=Purchase&ID="+escapeHtml(attach_id)+"&delete=false'/>"+escapeHtml(fileName.get(0))+"</a>"+fileName.get(1)+"<br>";
    	  }
      }
     attach_link += "";
      out.write("\n\t<input type=\"hidden\" name=\"attach_info\" id=\"attach_info\" value=\"");
      out.print(escapeHtml(attach_link));
      out.write("\">\n");
    } catch( Throwable t) {
      // SkipPageException passes through silently. Anything else discards the buffered partial
      // output, then goes to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clearing is skipped when there is no writer yet or the writer is unbuffered.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure, returning the page context to the factory once a factory
      // was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
