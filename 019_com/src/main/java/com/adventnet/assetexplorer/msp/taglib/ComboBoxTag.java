/*
 * Builds a single HTML select element as text and writes it to the page in one piece. A subclass's
 * doStartTag calls startSelectTag, then renderOptionElement for each option, and returns
 * SKIP_BODY; doEndTag then closes the element and prints it. Every attribute value and option text
 * passes through encode, and toLong turns the string ids that subclasses receive into numbers or
 * null. The buffer is reset at the start, after printing and on release, so a pooled tag instance
 * does not carry output from one use into the next.
 */
package com.adventnet.assetexplorer.msp.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base of the MSP select boxes (accounts, sites, departments). The select element is built in a
 * buffer: startSelectTag opens it (with the zeroth option when one is set), the subclasses add
 * their options, closeSelectTag ends it and publishTag writes the buffer to the page.
 * The element's id is the styleId (TagSupport's id), else "__<property>__select".
 */
public class ComboBoxTag extends TagSupport {

	/** Value of the zeroth ("-- select --") option. */
	private static final String ZEROTH_VALUE = "-1";

	/**
	 * Used as the select's name, and also inside the fallback element id when no styleId is given.
	 */
	private String property;
	private String styleId;
	private String value;
	private String userId;
	private String style;
	private String styleClass;
	private String onchange;
	private String onclick;
	private String size;
	private String zerothOption;
	private boolean disabled = false;

	/**
	 * Shared by startSelectTag, addOptionElement, closeSelectTag and publishTag, which must run in
	 * that order for one element.
	 */
	private StringBuilder buffer = new StringBuilder();

	public int doEndTag() throws JspException {
		try {
			closeSelectTag();
			publishTag();
		} catch (IOException e) {
			// IOException from writing is wrapped because doEndTag may only throw JspException.
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}

	protected void startSelectTag() {
		buffer = new StringBuilder();
		// Assigns TagSupport's inherited id field, so getId returns it afterwards; with property
		// "siteId" and no styleId it becomes "__siteId__select".
		id = styleId != null ? styleId : "__" + property + "__select";
		buffer.append("<select name='").append(encode(property)).append("' id='").append(encode(id)).append("'");
		if (styleClass != null) {
			buffer.append(" class='").append(encode(styleClass)).append("'");
		}
		if (style != null) {
			buffer.append(" style='").append(encode(style)).append("'");
		}
		if (size != null) {
			buffer.append(" size='").append(encode(size)).append("'");
		}
		if (onchange != null) {
			buffer.append(" onchange='").append(encode(onchange)).append("'");
		}
		if (onclick != null) {
			buffer.append(" onclick='").append(encode(onclick)).append("'");
		}
		if (disabled) {
			// Written as a bare attribute; when false nothing is written at all.
			buffer.append(" disabled");
		}
		buffer.append(">\n");
		if (zerothOption != null) {
			// The zeroth option comes first and is selected only when the tag's value is exactly
			// "-1".
			addOptionElement(ZEROTH_VALUE, zerothOption, ZEROTH_VALUE.equals(value));
		}
	}

	/** An option, selected when its value is the tag's value. */
	protected void renderOptionElement(String optionValue, String text) {
		// The match is an exact string comparison, so value "05" does not select option "5", and a
		// null option value is never selected.
		addOptionElement(optionValue, text, optionValue != null && optionValue.equals(value));
	}

	protected void addOptionElement(String optionValue, String text, boolean selected) {
		buffer.append("<option value='").append(encode(optionValue)).append("'");
		if (selected) {
			buffer.append(" selected");
		}
		// The same escaped text is used as both the tooltip and the visible label.
		buffer.append(" title='").append(encode(text)).append("'>").append(encode(text)).append("</option>\n");
	}

	protected void closeSelectTag() {
		buffer.append("</select>\n");
	}

	protected void publishTag() throws JspException, IOException {
		pageContext.getOut().print(buffer.toString());
		// Cleared after printing so that a second publishTag on the same instance prints nothing
		// already printed.
		buffer = new StringBuilder();
	}

	public void release() {
		super.release();
		property = null;
		styleId = null;
		value = null;
		userId = null;
		style = null;
		styleClass = null;
		onchange = null;
		onclick = null;
		size = null;
		zerothOption = null;
		disabled = false;
		// Restores every attribute to its default so a container-reused instance starts from a
		// clean state.
		buffer = new StringBuilder();
	}

	/** The number in text; null when text is none or not a number ("null", ""). */
	protected static Long toLong(String text) {
		try {
			// Surrounding spaces are trimmed first, so " 12 " gives 12, while "null" or "" raise
			// NumberFormatException and give null.
			return text == null ? null : Long.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Null becomes the empty string; because single quotes are escaped too, O'Brien becomes
	 * O&#39;Brien and cannot end the single-quoted attributes that startSelectTag and
	 * addOptionElement write.
	 */
	private static String encode(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			switch (ch) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setZerothOption(String zerothOption) {
		this.zerothOption = zerothOption;
	}
}
