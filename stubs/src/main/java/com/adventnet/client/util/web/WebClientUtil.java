// Stand-in for the maker's web client framework (no registry serves it): WebClientUtil, the account
// of the logged-in user and escaping of values written into pages.
package com.adventnet.client.util.web;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;

import javax.servlet.http.HttpServletRequest;

public class WebClientUtil
{
	/** The account id of the logged-in user of this thread; -1 when nobody is logged in. */
	public static long getAccountId()
	{
		Credential credential = AuthUtil.getUserCredential();
		return credential == null || credential.getAccountId() == null ? -1 : credential.getAccountId().longValue();
	}

	/** Whether views keep their state in RESTful URLs; the stand-in keeps it in the session. */
	public static boolean isRestful(HttpServletRequest request)
	{
		return false;
	}

	/** The value as the text of a JavaScript string literal. */
	public static String getEscapedString(Object value)
	{
		if(value == null)
		{
			return "";
		}
		String text = value.toString();
		StringBuilder sb = new StringBuilder(text.length() + 8);
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
				case '\\':
					sb.append("\\\\");
					break;
				case '\'':
					sb.append("\\'");
					break;
				case '"':
					sb.append("\\\"");
					break;
				case '\n':
					sb.append("\\n");
					break;
				case '\r':
					sb.append("\\r");
					break;
				case '<':
					sb.append("\\x3C");
					break;
				case '>':
					sb.append("\\x3E");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

	/** The value as the text of a JavaScript string literal written into a form or page. */
	public static String getEscapedStringForForm(String value)
	{
		return getEscapedString(value);
	}
}
