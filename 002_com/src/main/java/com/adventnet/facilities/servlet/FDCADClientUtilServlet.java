/*
 * Answers a room check for a CAD room ID and offers a static helper that turns a DOM element into
 * an indented XML string. doGet reads the "purpose" and "CADRoomID" request parameters, asks the
 * CADUtil singleton whether the ID matches a room, and writes the boolean as the response body.
 * getString does not depend on the request handling and can be called on its own.
 */
package com.adventnet.facilities.servlet;

import com.adventnet.facilities.query.util.CADUtil;
import com.adventnet.persistence.ejb.PersistenceRemote;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

public class FDCADClientUtilServlet extends HttpServlet
{
	private PersistenceRemote  persistenceRemote   = null;

	public void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException
			{
		try{
			Logger logger =  Logger.getLogger("FDCADClientUtilServlet");
			logger.log(Level.INFO,"************Inside FDCADClientUtilServlet**********");

			String purpose = request.getParameter("purpose");
			String CADRoomID = request.getParameter("CADRoomID");
			logger.log(Level.INFO,"purpose**********{0}",purpose);
			logger.log(Level.INFO,"CADRoomID**********{0}",CADRoomID);

			// The null check comes first so a missing "purpose" does not throw; any other purpose
			// leaves the response body empty, and CADRoomID is passed on even when it is null.
			if(purpose!=null && purpose.equalsIgnoreCase("RoomCheck")){
				boolean isRoom = CADUtil.getInstance().CheckRoomForCADRoomID(CADRoomID);
				PrintWriter out = response.getWriter();
				logger.log(Level.INFO,"isRoom:::::::{0}",isRoom);
        // The body is just the text "true" or "false".
        out.print(isRoom);
			}
		}
		catch(Exception e){
			// Failures are printed and, if the response is not yet committed, reported to the
			// client as an error status.
			e.printStackTrace();
			// Calling sendError on an already committed response would throw
			// IllegalStateException.
			if(!response.isCommitted()){
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
			}

	public static String getString(Element root ) throws Exception
	{
		// 32000 is only the starting buffer size; the writer grows as needed.
		StringWriter strWriter = new StringWriter(32000);
		BufferedWriter writer = new BufferedWriter(strWriter);
		// The output is a Java string rather than bytes, so this encoding appears in the XML
		// declaration rather than converting the text.
		String encoding = "ISO-8859-1";
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		DOMSource source = new DOMSource(root);
		StreamResult result = new StreamResult(writer);
		Properties prop = new Properties();

		prop.put(OutputKeys.INDENT, "yes");
		prop.put(OutputKeys.ENCODING, encoding);
		prop.put(OutputKeys.METHOD, "xml");
		transformer.setOutputProperties(prop);
		transformer.transform(source,result);
		return strWriter.toString();

}
}
