/*
 * Builds a JSON list response from a flat cell map stored in the session: keys that start with "r"
 * name a row and a column, and each column index maps, through the form's server-to-client table,
 * to a client attribute name. The session's SDPAPIForm supplies that table, the wanted columns and
 * the module name, and it receives both the output and an operation status. Rows are grouped and
 * ordered by row id, then optionally followed by a request-supplied view-properties object, and
 * the form is then rendered to the page by SDPAPIResponseConstructor.
 */
package org.apache.jsp.mickeyclient;

import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.sdpapi.framework.form.SDPAPIForm;
import com.calvodex.servicedesk.sdpapi.servlet.SDPAPIResponseConstructor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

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

import org.apache.jasper.runtime.HttpJspBase;
import org.json.JSONArray;
import org.json.JSONObject;

public final class generateMickeyTableJson_jsp extends HttpJspBase
        implements org.apache.jasper.runtime.JspSourceDependent {

    private static java.util.Vector _jspx_dependants;

    /**
     * Returns null while the vector is null; otherwise each entry's string form maps to -1, and a
     * repeated entry keeps its first mapping.
     */
    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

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
            // Asks the factory for a page context with a session and an 8192-character
            // autoflushing buffer; the outer catch clears that buffer on failure.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                    null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            out.write('\n');
            out.write("\n\n\n\n");

                    // The form must already be in the session; everything below reads from it and
                    // writes its results back into it.
                    SDPAPIForm apiForm = (SDPAPIForm)session.getAttribute("apiForm");
                    try{
                        JSONObject reqJsonParams = null;
        		// Every request attribute is scanned, so when several names start with the prefix,
        		// the last one enumerated wins.
        		Enumeration attrs = request.getAttributeNames();
        		while(attrs.hasMoreElements()){
        			String param = attrs.nextElement().toString();
        			if(param.startsWith("custom_listViewProps")){
        				reqJsonParams = (JSONObject) request.getAttribute(param);
        			}
        		}
                        
                        Map serverToClientParamMap = apiForm.getListServerToClientParamMap();	
                        JSONArray requiredColumns = apiForm.getListColumns();
                        // Copied to a plain array so the membership tests below can use
                        // Arrays.asList.
                        String[] required_columns = new String[requiredColumns.length()];

                        for(int i=0; i<requiredColumns.length(); i++) {
                            required_columns[i] = requiredColumns.getString(i);
                        }

                        String output = "";
                        JSONObject result = new JSONObject(session.getAttribute("JSONRESPONSE").toString());
                        List finalResult = new ArrayList();
                        List addedRows= new ArrayList();
                        // Orders row ids by length, then by text, so plain digit ids sort
                        // numerically: "2" comes before "10". Ids that are equal under this order
                        // share one entry.
                        TreeMap<String, JSONObject> rowsByIndex = new TreeMap<String, JSONObject>((a, b) -> a.length() != b.length() ? Integer.compare(a.length(), b.length()) : a.compareTo(b));
                        Iterator<String> keys = result.keys();

                        // Gather the cells of each row into one JSON object keyed by client attribute name
                        while(keys.hasNext())
                        {
                            JSONObject jsonRow = new JSONObject();
                            String key = keys.next();
                            if(key.startsWith("r"))
                            {
                                // The row id is the text after the second "r", up to the first "c"
                                // of that piece; for "rxr7c3" the split gives "", "x", "7c3", so
                                // the row is "7". A key with fewer than two "r"s throws here and
                                // lands in the catch below.
                                String row = key.split("r")[2].split("c")[0];
                                // A row id already seen was built in full on its first key, so
                                // later keys of the same row are skipped.
                                if(addedRows.contains(row) ){

                                }else{

                                    // Each new row rescans every key, so the cost grows with rows
                                    // times cells.
                                    Iterator<String> keys1 = result.keys();

                                    while(keys1.hasNext())
                                    {
                                        String key1 = keys1.next();
                                        String val = result.getString(key1);

                                        if(key1.startsWith("r"))
                                        {
                                            String row1 = key1.split("r")[2].split("c")[0];
                                            // The column index is the text between the first and
                                            // second "c" of the key; for "rxr7c3" it is "3". Its
                                            // own entry in result holds the server column name,
                                            // which the map turns into the client attribute.
                                            String columnIndex = key1.split("c")[1];
                                            if(result.has(columnIndex) && row1.equals(row) && serverToClientParamMap.get(result.get(columnIndex)) != null) {
                                                String attributeName = (String) serverToClientParamMap.get(result.get(columnIndex).toString());
                                                // The column is kept only if the client asked for it
                                                // by name or asked for "get_all".
                                                if(Arrays.asList(required_columns).contains(attributeName) || Arrays.asList(required_columns).contains("get_all")) {
                                                    // Empty and non-breaking-space cells become "-", so
                                                    // each kept column has a visible value.
                                                    if("".equals(val) || "&nbsp;".equals(val)) {
                                                        val = "-";
                                                    }
                                                    jsonRow.put(attributeName, val);
                                                }
                                            }

										}
                                    }
                                    addedRows.add(row);
                                    // A row whose cells all fail the filters is still stored, as
                                    // an empty object.
                                    rowsByIndex.put(row, jsonRow);
                                }
                            }
                        }
                        
                        // values() follows the comparator, so rows leave in row id order
                        // regardless of key order in result.
                        finalResult.addAll(rowsByIndex.values());

			// The view-properties object, when found, goes at the end of the same list as the
			// rows.
			if(reqJsonParams != null){
				finalResult.add(reqJsonParams);
			}
			
                        JSONObject json = new JSONObject();
                        // The list sits under the module name as the object's only key.
                        json.put(apiForm.getApiModule(), finalResult);
                        apiForm.getIOWrapper().addOutPut(json);
                        apiForm.getIOWrapper().addOperationStatus("0", MessageUtil.getInstance().constructMSGForm("success", "sdp.api.getall.success"));
                    }catch(Exception e) {
                        e.printStackTrace();
                        // Any failure above, such as a missing session response or a malformed
                        // key, records the error message instead of the success one; a failure
                        // before the output is added leaves no rows in the form.
                        apiForm.getIOWrapper().addOperationStatus("0", MessageUtil.getInstance().constructMSGForm("error", "sdp.api.unknown.error"));
                    }

                    // Rendering runs after either branch, so the client gets a response built from
                    // whatever the form now holds.
                    out.print(SDPAPIResponseConstructor.getInstance().constructResponse(apiForm));

        } catch (Throwable t) {
            // SkipPageException ends the page quietly; anything else discards buffered output and
            // goes to the page's error handling.
            if (!(t instanceof SkipPageException)){
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on every path so the page context is released.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
