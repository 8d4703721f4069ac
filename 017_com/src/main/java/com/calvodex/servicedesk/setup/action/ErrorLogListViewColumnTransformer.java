/*
 * Fills the display value of error log list cells. The inherited renderer runs first, and then
 * VALUE is overridden for three columns: a shortened error message that also gets a link to a
 * details popup, the performer name with a localized fallback, and a paperclip icon whose styling
 * follows the attachment flag. Any other column keeps the default rendering.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ErrorLogListViewColumnTransformer extends SDDefaultTransformer
{
  private static Logger logger = Logger.getLogger(ErrorLogListViewColumnTransformer.class.getName());
  
  
  @Override
  public void renderCell(TransformerContext tableContext)
    throws Exception
  {
    HashMap columnProperties = tableContext.getRenderedAttributes();
    String propName = tableContext.getPropertyName();
    HttpServletRequest request = tableContext.getViewContext().getRequest();
    SDResourceBundle bnd = new SDResourceBundle(request);
    logger.log(Level.FINE, "Rendering cell : {0}", propName);
    // When the context carries no property name, the column alias read from the
    // ACColumnConfiguration row is used as the name instead.
    if (propName == null)
    {
      propName = (String)((DataObject)tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
    }
    if (propName.equals("Error_Message"))
    {
      String desc = (String)tableContext.getAssociatedPropertyValue(propName);
      if (desc == null)
      {
        desc = "";
      }
      // The default rendering runs before the puts below, so the VALUE written afterwards replaces
      // whatever it stored.
      super.renderCell(tableContext);
      // Messages of 50 or more characters are cut to 50, with no trailing marker unless an entity
      // is split. Counting '&' against ';' detects a cut inside an HTML entity: a prefix ending in
      // "x &amp; y &am" has 2 '&' and 1 ';', so the text is cut before the last '&' and " ..." is
      // appended.
      if ((!"".equals(desc)) && (desc.length() >= 50))
      {
        desc = desc.substring(0, 50);
        int count1 = desc.split("&", -1).length - 1;
        int count2 = desc.split(";", -1).length - 1;
        if (count1 > count2) {
          desc = desc.substring(0, desc.lastIndexOf("&")) + " ...";
        }
      }
      columnProperties.put("VALUE", desc);
      columnProperties.put("LINK", "javascript:NewWindow('ErrorLogDetails.do?errorId=" + tableContext.getAssociatedPropertyValue("Error_ID").toString() + "','ErrorLogDetails', '450', '400','yes','center')");
    }
    else if (propName.equals("Performed_By"))
    {
      String owner = (String)tableContext.getAssociatedPropertyValue(propName);
      if (owner == null) {
        owner = bnd.getString("sdp.reports.customReport.systemuser");
      }
      super.renderCell(tableContext);
      columnProperties.put("VALUE", owner);
    }
    else if (propName.equals("HasAttachments"))
    {
      Boolean hasAttach = (Boolean)tableContext.getAssociatedPropertyValue(propName);
      String value = "";
      if (hasAttach.booleanValue()) {
        value = "<span class='sdp-glyph sdp-glyph-paperclip cursor-pointer'>";
      } else {
        value = "<span class='sdp-glyph sdp-glyph-paperclip opacity3'>";
      }
      super.renderCell(tableContext);
      columnProperties.put("VALUE", value);
    }
    else
    {
      super.renderCell(tableContext);
    }
  }
}
