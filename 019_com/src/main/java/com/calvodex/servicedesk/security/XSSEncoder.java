/*
 * Wraps the ESAPI default encoder so text can be escaped for JavaScript, CSS, HTML, XML, URL and
 * SQL output, and each method returns its input unchanged once encoding is switched off. A single
 * shared instance comes from getInstance, and the first call to it reads the disable.xss.encode
 * system property, so that call sets the switch for the life of the class. Two helpers work
 * without ESAPI: one backslash-escapes quotes, slashes and backslashes, and the other defuses
 * script tags and event-handler attributes in mail bodies.
 */
package com.calvodex.servicedesk.security;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import org.owasp.esapi.codecs.HTMLEntityCodec;
import org.owasp.esapi.reference.DefaultEncoder;

public class XSSEncoder{

	/**
	 * Starts on and is turned off only inside getInstance; every encode and decode method checks
	 * it.
	 */
	private static Boolean enableEncoding = Boolean.TRUE;

	private static XSSEncoder encoderObj = null;

	private XSSEncoder(){
	}
	public static XSSEncoder getInstance() {
        if (encoderObj == null) {
        	encoderObj = new XSSEncoder();
            final String property = "disable.xss.encode";
            // Only the exact values "no" or "false" disable encoding; any other value, or no
            // property at all, leaves it on, and the property is read just once, when the instance
            // is first made.
            if ("no".equals(System.getProperty(property)) || "false".equals(System.getProperty(property))) {
                enableEncoding = Boolean.FALSE;
            }
        }
        return encoderObj;
    }
	public String encodeJS(String data) throws Exception{
		return enableEncoding?DefaultEncoder.getInstance().encodeForJavaScript(data):data;
	}
	public String encodeCSS(String data) throws Exception{
		if(enableEncoding){
			data = DefaultEncoder.getInstance().encodeForCSS(data);
			if(data!=null){
				// ESAPI writes '#' as the CSS hex escape "\23 ", which this turns back into a
				// plain '#', so a colour such as #fff survives encoding.
				data=data.replace("\\23 ", "#");
			}
		}
		return data;
	}
	public String decodeHTML(String data) throws Exception{
		return enableEncoding?DefaultEncoder.getInstance().decodeForHTML(data):data;
	}
	public String encodeHTML(String data) throws Exception{
		return enableEncoding?DefaultEncoder.getInstance().encodeForHTML(data):data;
	}
	public String encodeXML(String data) throws Exception{
		return enableEncoding?DefaultEncoder.getInstance().encodeForXML(data):data;
	}
	public String encodeHTMLAttribute(String data) throws Exception{
		return enableEncoding?DefaultEncoder.getInstance().encodeForHTMLAttribute(data):data;
	}
	public String encodeURL(String data) throws Exception{
		return enableEncoding?DefaultEncoder.getInstance().encodeForURL(data):data;
	}
	public String encodeSQL(String data) throws Exception{
		return enableEncoding?DefaultEncoder.getInstance().encodeForSQL(new HTMLEntityCodec(),data):data;
	}
	public String getEscapedString(Object textArg) {
		if(textArg == null)
		{
			return null;
		}
		String text = textArg.toString();

		// Prefix each ", ', / and \ with a backslash
		StringBuffer charBuffer = new StringBuffer();
		// Example: the text a"b/c comes out as a\"b\/c, and every other character is copied as it
		// is.
		for(int length = 0 ; length < text.length() ; length++)
		{
			char ch = text.charAt(length);
			if((ch == '"') || (ch == '\'') || (ch == '/') || (ch == '\\'))
			{
				charBuffer.append('\\');
				charBuffer.append(ch);
			}
			else
			{
				charBuffer.append(ch);
			}
		}
		return charBuffer.toString();
	}
	public String getEscapedMailContent(String htmlMailContent, String hasTxt, String hasHtml)
	{
		return getEscapedMailContent(htmlMailContent, hasTxt, hasHtml, false);
	}
	
	public String getEscapedMailContent(String htmlMailContent, String hasTxt, String hasHtml, boolean useMailContent)
	{
		
		// htmlMailContent, hasTxt and hasHtml must all be non-null, or a NullPointerException is
		// thrown.
		if(htmlMailContent.indexOf("<")>=0)
		{
			// Case-insensitive, so <Script> and </SCRIPT> both lose their opening bracket to &lt;
			// and can no longer act as tags.
			htmlMailContent=htmlMailContent.replaceAll("(?i)<(/?\\s*script)", "&lt;$1");
			// The lookahead only matches attributes before the next > with no < in between, that
			// is inside a tag, so <img onerror=x> becomes <img data-onerror=x>.
			htmlMailContent=htmlMailContent.replaceAll("(?i)([\\s/\"'])(on\\w+\\s*=)(?=[^<>]*>)", "$1data-$2"); 
		}
		if(hasTxt.equals("Yes")&&hasHtml.equals("No")){
			// For text-only mail, line breaks are saved as newlines first so that escaping every <
			// and > spares them: a<br><b> becomes a\n<b>, then a\n&lt;b&gt;, then a<br>&lt;b&gt;.
			htmlMailContent=htmlMailContent.replaceAll("<br>", "\n");
			htmlMailContent=htmlMailContent.replaceAll("<", "&lt;");
			htmlMailContent=htmlMailContent.replaceAll(">", "&gt;");
			htmlMailContent=htmlMailContent.replaceAll("\n", "<br>");
		}else if(ServiceDeskUtil.isMSPLicense() && hasTxt.equals("Yes") && hasHtml.equals("Yes") && useMailContent){
			// With an MSP license, both parts present and useMailContent set, newlines become <br>
			// and nothing is escaped.
			htmlMailContent=htmlMailContent.replaceAll("\n", "<br>");
		}
		return htmlMailContent;
	}	
}
