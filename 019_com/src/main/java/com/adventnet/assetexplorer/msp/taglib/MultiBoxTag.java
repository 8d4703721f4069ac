package com.adventnet.assetexplorer.msp.taglib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Renders two select lists with move buttons between them, plus a hidden field holding the right
 * list's values joined by SEPARATOR. Index LEFT is 0 and RIGHT is 1 in every per-list array.
 */
public class MultiBoxTag extends TagSupport {

	public int doStartTag() {

		// A fresh buffer per call keeps a reused tag instance from repeating the previous output.
		buffer = new StringBuilder();
		

		// Start Table

		buffer.append("<Table> ");

		// Global Checkbox for hiding listboxes

		if (showGC) {
			buffer.append(("<tr> <td>"));
			renderGlobalCheckbox();
			buffer.append("</td> </tr>");
		}

		// Show 'Select All Associated Accounts' CB
		
		if(showMoveAllAccCB) {
			buffer.append(("<tr> <td>"));
			showAllAccAssociateCB();
			buffer.append("</td> </tr>");
		}

		// Start first TR

		buffer.append("<tr>");

		// Display render multibox in a cell

		buffer.append("<td> <div id='__multibox__render__" + bName[LEFT]
				+ "__" + bName[RIGHT] + "'> <Table> <tr>");

		// Left Title

		if (bTitle[LEFT] != null)
			buffer.append("<td> " + bTitle[LEFT] + "</td>");
		else
			buffer.append("<td> &nbsp; </td>");

		// Blank Space

		buffer.append("<td> &nbsp; </td>");

		// Right Title

		if (bTitle[RIGHT] != null)
			buffer.append("<td> " + bTitle[RIGHT] + "</td>");
		else
			buffer.append("<td> &nbsp; </td>");

		// End Titles Row

		buffer.append("</tr>");

		// Start second TR

		buffer.append("<tr> <td rowspan='2'>");

		// Select elements

		renderSelectElement(LEFT); // Left

		// Needed cell width

		buffer.append("</td>");
		
		// Move all associate account button
		
		buffer.append("<td valign='bottom'>");
		
		buffer.append("<Table><tr><td>");
		
		// These button names and handler names must match the functions written by
		// selectAllAccAssociateFn and deSelectAllAccAssociateFn.
		renderSelectAllButton("selAllAcc" + bName[LEFT] + "_to_" + bName[RIGHT], 
				">>>", "selectAllAccAssociate" + bName[LEFT] + "_to_" + bName[RIGHT], "Select All Accounts");
		
		buffer.append("</td></tr><tr><td>");
		
		// Left to right move button

		renderButton("__" + bName[LEFT] + "_to_" + bName[RIGHT], ">>"); // Button

		buffer.append("</td></tr></Table>");
		
		buffer.append("</td>");

		buffer.append("<td rowspan='2'>");

		renderSelectElement(RIGHT); // Right

		buffer.append("</td>");

		// End Row

		// Start Third Row

		buffer.append("</tr> <tr>");

		// Following cell is for needed width

		buffer.append("<td valign='top'>");
		
		// Right to left move button
		
		buffer.append("<Table><tr><td>");

		renderButton("__" + bName[RIGHT] + "_to_" + bName[LEFT], "<<"); // Button

		buffer.append("</td></tr><tr><td>");
		
		// Deselecting selects every option on the right and moves them all back to the left.
		renderSelectAllButton("deselAllAcc" + bName[RIGHT] + "_to_" + bName[LEFT], 
				"<<<", "deSelectAllAccAssociate" + bName[RIGHT] + "_to_" + bName[LEFT], "Deselect All Accounts");
		
		buffer.append("</td></tr></Table>");
		
		
		buffer.append("</td></tr>");

		// End Table

		buffer.append(" </table></td>  </div>");

		// Finish Row 1

		buffer.append("</td> </tr>");

		// End table

		buffer.append("</table>");

		
		// Attach a hidden property which contains left selected values
		renderSelectedProperty();

		// Add script for move functions

		buffer.append("<script>");

		// Function for left to right

		renderJSFunction(bName[LEFT], bName[RIGHT], Boolean.TRUE);

		// Function for right to left

		renderJSFunction(bName[RIGHT], bName[LEFT], Boolean.FALSE);
		
		// These functions call the __move__ functions written above, so their names must follow
		// the same "__move__" + from + "_to_" + to pattern.
		selectAllAccAssociateFn();
		
		deSelectAllAccAssociateFn();

		// Function for hiding/showing using global checkbox

		if (showGC)
			renderGCFunction();
		
		//Function to select all accounts in associate account feature
		
		if(showMoveAllAccCB) {
			showAllAccAssociateCBFn();
		}

		// End Script

		buffer.append("</script>");

		// Print on JSP
		try {
			// On an IOException the markup is lost, but the body is still evaluated.
			pageContext.getOut().println(buffer.toString());
		} catch (IOException io) {
			io.printStackTrace();

		}

		// Evaluate body

		return EVAL_BODY_INCLUDE;

	}// Start Tag ends

	private void renderSelectElement(int pos) {

		buffer.append("<Select ");

		// Name

		buffer.append("Name='" + bName[pos] + "' ");

		// Id

		if (bId[pos] != null)
			buffer.append(" Id='" + bId[pos] + "' ");

		// Multiple

		if (bMultiple[pos] != null)
			buffer.append(" multiple");

		// Onclick

		if (bOnClick[pos] != null)
			buffer.append(" onClick='" + bOnClick[pos] + "' ");

		// Onchange

		if (bOnChange[pos] != null)
			buffer.append(" onChange='" + bOnChange[pos] + "' ");

		// Class

		if (bClass[pos] != null)
			buffer.append(" Class='" + bClass[pos] + "' ");

		// Style

		if (bStyle[pos] != null)
			buffer.append(" Style='" + bStyle[pos] + "' ");

		// Size

		if (bSize[pos] != null)
			buffer.append(" Size='" + bSize[pos] + "' ");

		// **************************************Disabled****If
		// disabled*****************

		if (bDisabled[pos]) // If disabled then add text disabled
			buffer.append(" disabled ");

		// *****************************************************************************************
		// *************If not disabled and global settings are used then
		// following append global
		// settings to local tags*******************************************************************************************************

		// Class

		if (bClass[pos] == null && styleClass != null)
			buffer.append(" Class='" + styleClass + "' ");

		// Style

		if (bStyle[pos] == null && style != null)
			buffer.append(" Style='" + style + "' ");

		// Size

		if (bSize[pos] == null && size != null)
			buffer.append(" Size='" + size + "' ");

		// Disabled

		if (bDisabled[pos] == Boolean.FALSE && disabled)
			buffer.append(" disabled ");

		// ***************************************************************************************************************

		// Select Element starts

		buffer.append(" > ");

		// Add Option Elements

		try {
			// SEPARATOR is used as a regular expression here and contains no metacharacters. split
			// drops trailing empty strings, so a value list ending in SEPARATOR gives no empty
			// last option.
			String[] values = bValues[pos].split(SEPARATOR);
			String[] displayText = bDisplayTexts[pos].split(SEPARATOR);
			
			// Values and display texts are paired by index, so with differing counts no options
			// are rendered at all.
			if (values.length != displayText.length)
			{
				logger.log(Level.INFO, "Mismatch in length of DisplayText and Values");
				
			}
			else
			{
				
				if (sort)
				{
					// Sort by Tree
					sortByTree(displayText, values);
					
				}

				for (int i = 0; i < values.length; i++) 
					renderOptionElement(values[i], displayText[i]);
				
			}
			
		} catch (NullPointerException np)
		{
			
			logger.log(Level.INFO, "No option elements to render");
			
		}

		// Add Closing tag to Select

		buffer.append("</select>");

	}
	
	/**
	 * Sorts both arrays in place by display text. Entries sharing a display text keep their input
	 * order. For example, texts [b,a,b] with values [1,2,3] become [a,b,b] and [2,1,3].
	 */
	private void sortByTree(String[] displayText, String[] values) 
	{
		TreeMap sort = new TreeMap();
		
		for (int k = 0; k < values.length; k++) {
			List list = (List) sort.get(displayText[k]);
			if (list == null) {
				list = new ArrayList();
				sort.put(displayText[k], list);
			}
			list.add(values[k]);
		}

		Set set = sort.keySet();

		Iterator sortiter = set.iterator();

		int j = 0;

		while (sortiter.hasNext()) {

			String key = (String) sortiter.next();
			Iterator valueIter = ((List) sort.get(key)).iterator();

			while (valueIter.hasNext()) {
				displayText[j] = key;
				values[j] = (String) valueIter.next();
				j++;
			}

		}		
	}

	private void renderOptionElement(String value, String displayText) {
		
		// Skips empty entries, for example the single "" that splitting an empty string yields.
		if(value == null || displayText == null || value.length() <= 0 || displayText.length() <=0)
			return;
		
		buffer.append("<option ");

		// Value

		// For this value is necessary

		buffer.append("value='" + escapeHtml(value) + "'");

		// Close tag

		buffer.append(">");

		// Display text

		buffer.append(escapeHtml(displayText));

		// End Tag

		buffer.append("</option>");

	}

	private void renderButton(String name, String value) {

		buffer.append("<input type='button' ");

		// Name

		buffer.append("name='" + name + "' ");

		// value

		buffer.append("value='" + value + "' ");

		// Width

		buffer.append("style='width:40px' ");

		// Class

		if (buttonStyleClass != null)
			buffer.append(" Class='" + buttonStyleClass + "' ");

		// Style

		if (buttonStyle != null)
			buffer.append(" Style='" + buttonStyle + "' ");

		// Disabled if global setting is set

		if (disabled)
			buffer.append(" disabled ");

		// name already starts with "__", so the handler becomes "__move__L_to_R", which matches
		// the function name written by renderJSFunction.
		buffer.append("onClick='__move" + name + "(this.form)'");

		// Close tag

		buffer.append(" />");

	}

	private void renderJSFunction(String from, String to, boolean addToSelected) {

		// start

		buffer.append("\r\n");
		// Form fields are reached as form.<name>, so both list names and selectedProperty must be
		// valid JavaScript identifiers.
		buffer.append("function __move__" + from + "_to_" + to + "(form) {");

		/******************* Function calling *****************************/

		if (to.equals(bName[RIGHT]) && preMoveRightFunction != null)
			buffer.append(preMoveRightFunction);
		else if (to.equals(bName[LEFT]) && preMoveLeftFunction != null)
			buffer.append(preMoveLeftFunction);

		/*********************** Function calling over *********************/

		// variables

		buffer.append("var source = form." + from + ";");
		buffer.append("var target = form." + to + ";");
		buffer.append("var newOption;");
		
		
		// Prepending SEPARATOR makes every stored value sit between two separators, so the removal
		// below can match SEPARATOR + value + SEPARATOR without hitting a value that merely
		// contains another. The move functions assume each stored value ends with SEPARATOR.
		buffer.append("form." + selectedProperty + ".value = '" + SEPARATOR + "'"+"+form."+
				selectedProperty+".value;");
		

		// loop

		buffer.append("for(var i=(source.length-1);i>=0;i--) {");

		// if block

		buffer.append("if(source.options[i].selected) {");

		// create new option elenent

		buffer.append("newOption = document.createElement('option');");

		buffer.append("newOption.text = source.options[i].text;");

		buffer.append("newOption.value = source.options[i].value;");

		// Add to selected if appropriate

		// if first block

		if (addToSelected) {

			buffer.append("var selectedSites = form." + selectedProperty
					+ ".value;");

			buffer.append("if(selectedSites == null) { selectedSites = \"\"; }");

			// Each added value is followed by SEPARATOR. For example, "a#----#" plus c becomes
			// "a#----#c#----#" once the leading separator is stripped.
			buffer.append("form." + selectedProperty
					+ ".value = selectedSites + source.options[i].value + '" + SEPARATOR + "';");

		} // First block closes

		// Delete from selected if appropriate

		// else part of first block

		else {

			buffer.append("var selectedSites = form." + selectedProperty
					+ ".value;");

			// Moving left swaps SEPARATOR + value + SEPARATOR for a single SEPARATOR, so the
			// neighbouring values keep their delimiters.
			buffer.append("form." + selectedProperty + ".value = selectedSites.replace('"
							+ SEPARATOR+"'+ source.options[i].value + '" + SEPARATOR+"', '" + SEPARATOR+"');");
		}

		// Add to target select element

		// Try block

		buffer.append("try { target.add(newOption, null);");

		// Catch block

		buffer.append("} catch(ex) {");

		// Add option

		buffer.append("target.add(newOption); }");

		// Delete option from source

		buffer.append("source.remove(i);");

		// If block ends

		buffer.append("}");

		// For loop ends

		buffer.append("}");
		
		// A JavaScript string replace with a string pattern replaces only the first match, which
		// is the separator prepended above. For example, "#----#a#----#b#----#" after moving b
		// left becomes "#----#a#----#", and this line turns it into "a#----#".
		buffer.append("form." + selectedProperty + ".value = (form." + selectedProperty + ".value).replace('" + 
				SEPARATOR + "','');");

		/******************* Function calling *****************************/

		if (to.equals(bName[RIGHT]) && postMoveRightFunction != null)
			buffer.append(postMoveRightFunction);
		else if (to.equals(bName[LEFT]) && postMoveLeftFunction != null)
			buffer.append(postMoveLeftFunction);

		/*********************** Function calling over *********************/

		// End

		buffer.append("}");

	}

	/**
	 * A null right value list becomes "" because escapeHtml cannot take null. The right select has
	 * already been rendered at this point, so the change only affects the hidden field.
	 */
	private void renderSelectedProperty() {

		if (bValues[RIGHT] == null)
			bValues[RIGHT] = "";

		String selected = bValues[RIGHT];
		if (selected.length() > 0 && !selected.endsWith(SEPARATOR))
			selected = selected + SEPARATOR;

		// The hidden field starts with the right list's values. The JavaScript move functions then
		// keep it in step with the right select.
		buffer.append("<input type='hidden' name='" + selectedProperty
				+ "' value='" + escapeHtml(selected) + "' />");

	}

	/**
	 * Single quotes are escaped too, because every attribute this tag writes is single-quoted.
	 * Passing null throws a NullPointerException.
	 */
	private static String escapeHtml(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	private void renderGlobalCheckbox() {

		buffer.append("<input type='checkbox' name='" + gcName + "' value='"
				+ gcValue + "'");

		buffer.append("onClick='__globalCX__" + gcName + "(this.form)'");

		// Check if checked

		if (gcChecked)
			buffer.append(" checked ");

		// Style

		if (gcStyle != null)
			buffer.append(" style='" + gcStyle + "' ");

		// Style class

		if (gcStyleClass != null)
			buffer.append(" class='" + gcStyleClass + "' ");

		// Id

		if (gcId != null)
			buffer.append(" id='" + gcId + "' ");

		// Disabled setting

		if (gcDisabled)
			buffer.append(" disabled ");

		buffer.append(" />");

		buffer.append(gcText);

	}
	
	private void showAllAccAssociateCB()
	{
		buffer.append("<input type='checkbox' name='").append(moveAllAccCBName).
		append("' value='").append(moveAllAccCBValue).append("'");
		
		buffer.append(" onClick='__allAccAssociateCB__").append(moveAllAccCBName).
		append("(this.form)'");
		
		// Style
		
		if(moveAllAccCBStyle != null)
			buffer.append(" style='").append(moveAllAccCBStyle).append("' ");
		
		//Style Class
		
		if(moveAllAccCBStyleClass != null)
			buffer.append(" class='").append(moveAllAccCBStyleClass).append("' ");
		
		//Id
		
		if(moveAllAccCBId != null)
			buffer.append(" id='").append(moveAllAccCBId).append("' ");
		
		//Disabled setting
		
		if(moveAllAccCBDisabled)
			buffer.append(" disabled ");
		
		buffer.append(" />");
		
		buffer.append(moveAllAccCBText);
	}
	
	private void showAllAccAssociateCBFn()
	{
		// When checked, this selects every left option and moves it right. When unchecked, it does
		// the same from right to left.
		buffer.append("\nfunction __allAccAssociateCB__").append(moveAllAccCBName).append("(frm) {");
		
		buffer.append("if(frm.").append(moveAllAccCBName).append(".checked) {");
		
		buffer.append("for(var i=0;i<frm.").append(bName[LEFT]).append(".options.length;i++) {");
		
		buffer.append("frm.").append(bName[LEFT]).append(".options[i].selected = true;");
		
		buffer.append("}");
		
		buffer.append("__move__").append(bName[LEFT]).append("_to_").append(bName[RIGHT]).
		append("(frm);");
		
		buffer.append("} else {");
		
		buffer.append("for(var i=0;i<frm.").append(bName[RIGHT]).append(".options.length;i++) {");
		
		buffer.append("frm.").append(bName[RIGHT]).append(".options[i].selected = true;");
		
		buffer.append("}");
		
		buffer.append("__move__").append(bName[RIGHT]).append("_to_").append(bName[LEFT]).
		append("(frm);");
		
		buffer.append("}");
		
		buffer.append("}");
	}

	/**
	 * The statement emitted before the function runs as soon as the script is parsed. It can find
	 * the div only because doStartTag writes the script after the table.
	 */
	private void renderGCFunction() {

		// By default if global checkbox is checked the complete
		// multi box should be hidden

		if (gcChecked)
			buffer
					.append("document.getElementById('__multibox__render__"
							+ bName[LEFT] + "__" + bName[RIGHT]
							+ "').style.display = 'none';");

		// Function starts

		buffer.append("function __globalCX__" + gcName + "(frm) {");

		// On click

		if (gcOnClick != null)
			buffer.append(gcOnClick + ";");

		buffer.append("if(frm." + gcName + ".checked) {");

		// If checked then hide

		buffer.append("document.getElementById('__multibox__render__"
				+ bName[LEFT] + "__" + bName[RIGHT]
				+ "').style.display = 'none'");

		buffer.append("} else {"); // Else show multibox

		buffer.append("document.getElementById('__multibox__render__"
				+ bName[LEFT] + "__" + bName[RIGHT]
				+ "').style.display = 'inline'");

		buffer.append("}"); // clause ends

		buffer.append("}"); // Function ends

	}
	
	/**
	 * release nulls the per-list arrays that the setters index into. The global-checkbox fields,
	 * the titles and the sort flag are left as they are.
	 */
	public void release() {
		buffer = null;
		styleClass = null;
		style = null;
		size = null;
		buttonStyle = null;
		buttonStyleClass = null;
		selectedProperty = null;
		bName = null;
		bId = null;
		bClass = null;
		bStyle = null;
		bSize = null;
		bValues = null;
		bDisplayTexts = null;
		bMultiple = null;
		bOnChange = null;
		bOnClick = null;
		bDisabled = null;

	}
	
	private void renderSelectAllButton(String name, String value, String funcName, String title)
	{
		buffer.append("<input type='button' ");

		// Name

		buffer.append("name='" + name + "' ");

		// value

		buffer.append("value='" + value + "' ");
		
		// title
		
		buffer.append("title='" + title + "' ");

		// Width

		buffer.append("style='width:40px' ");

		// Class

		if (buttonStyleClass != null)
			buffer.append(" Class='" + buttonStyleClass + "' ");

		// Style

		if (buttonStyle != null)
			buffer.append(" Style='" + buttonStyle + "' ");

		// Disabled if global setting is set

		if (disabled)
			buffer.append(" disabled ");

		buffer.append("onClick='" + funcName + "(this.form)'");

		// Close tag

		buffer.append(" />");
	}
	
	private void selectAllAccAssociateFn()
	{
		buffer.append("\r\n");
		buffer.append("function selectAllAccAssociate").append(bName[LEFT]).
		append("_to_").append(bName[RIGHT]).append("(form) {");
		
		buffer.append("for(var i=0;i<form.").append(bName[LEFT]).append(".options.length;i++) {");
		
		buffer.append("form.").append(bName[LEFT]).append(".options[i].selected = true;");
		
		buffer.append("}");
		
		buffer.append("__move__").append(bName[LEFT]).append("_to_").append(bName[RIGHT]).
		append("(form);");
		
		buffer.append("}");
	}
	
	private void deSelectAllAccAssociateFn()
	{
		buffer.append("\r\n");
		buffer.append("function deSelectAllAccAssociate").append(bName[RIGHT]).
		append("_to_").append(bName[LEFT]).append("(form) {");
		
		buffer.append("for(var i=0;i<form.").append(bName[RIGHT]).append(".options.length;i++) {");
		
		buffer.append("form.").append(bName[RIGHT]).append(".options[i].selected = true;");
		
		buffer.append("}");
		
		buffer.append("__move__").append(bName[RIGHT]).append("_to_").append(bName[LEFT]).
		append("(form);");
		
		buffer.append("}");
	}

	// Setters

	// Global Settings Setters

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setButtonStyle(String buttonStyle) {
		this.buttonStyle = buttonStyle;
	}

	public void setButtonStyleClass(String buttonStyleClass) {
		this.buttonStyleClass = buttonStyleClass;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setSelectedProperty(String selectedProperty) {
		this.selectedProperty = selectedProperty;
	}

	// Function Settings

	public void setPreMoveRightFunction(String preMoveRightFunction) {
		this.preMoveRightFunction = preMoveRightFunction;
	}

	public void setPostMoveRightFunction(String postMoveRightFunction) {
		this.postMoveRightFunction = postMoveRightFunction;
	}

	public void setPreMoveLeftFunction(String preMoveLeftFunction) {
		this.preMoveLeftFunction = preMoveLeftFunction;
	}

	public void setPostMoveLeftFunction(String postMoveLeftFunction) {
		this.postMoveLeftFunction = postMoveLeftFunction;
	}

	// Left Setters

	public void setLeftName(String leftName) {
		bName[LEFT] = leftName;
	}

	protected String getLeftName() {
		return bName[LEFT];
	}

	public void setLeftId(String leftId) {
		bId[LEFT] = leftId;
	}

	public void setLeftClass(String leftClass) {
		bClass[LEFT] = leftClass;
	}

	public void setLeftStyle(String leftStyle) {
		bStyle[LEFT] = leftStyle;
	}

	public void setLeftSize(String leftSize) {
		bSize[LEFT] = leftSize;
	}

	public void setLeftValues(String leftValues) {
		bValues[LEFT] = leftValues;
	}

	protected String getLeftValues() {
		return bValues[LEFT];
	}

	public void setLeftDisplayTexts(String leftDisplayTexts) {
		bDisplayTexts[LEFT] = leftDisplayTexts;
	}

	public void setLeftMultiple(String leftMultiple) {
		bMultiple[LEFT] = leftMultiple;
	}

	public void setLeftOnChange(String leftOnChange) {
		bOnChange[LEFT] = leftOnChange;
	}

	public void setLeftOnClick(String leftOnClick) {
		bOnClick[LEFT] = leftOnClick;
	}

	public void setLeftDisabled(boolean leftDisabled) {
		bDisabled[LEFT] = leftDisabled;
	}

	public void setLeftTitle(String leftTitle) {
		bTitle[LEFT] = leftTitle;
	}

	// Right Setters

	public void setRightName(String rightName) {
		bName[RIGHT] = rightName;
	}

	protected String getRightName() {
		return bName[RIGHT];
	}

	public void setRightId(String rightId) {
		bId[RIGHT] = rightId;
	}

	public void setRightClass(String rightClass) {
		bClass[RIGHT] = rightClass;
	}

	public void setRightStyle(String rightStyle) {
		bStyle[RIGHT] = rightStyle;
	}

	public void setRightSize(String rightSize) {
		bSize[RIGHT] = rightSize;
	}

	public void setRightValues(String rightValues) {
		bValues[RIGHT] = rightValues;
	}

	protected String getRightValues() {
		return bValues[RIGHT];
	}

	public void setRightDisplayTexts(String rightDisplayTexts) {
		bDisplayTexts[RIGHT] = rightDisplayTexts;
	}

	public void setRightMultiple(String rightMultiple) {
		bMultiple[RIGHT] = rightMultiple;
	}

	public void setRightOnChange(String rightOnChange) {
		bOnChange[RIGHT] = rightOnChange;
	}

	public void setRightOnClick(String rightOnClick) {
		bOnClick[RIGHT] = rightOnClick;
	}

	public void setRightDisabled(boolean rightDisabled) {
		bDisabled[RIGHT] = rightDisabled;
	}

	public void setRightTitle(String rightTitle) {
		bTitle[RIGHT] = rightTitle;
	}

	public void setSortList(boolean sortList) {
		sort = sortList;
	}

	// Setters for Global checkbox

	public void setShowGlobalCheckbox(boolean showGC) {
		this.showGC = showGC;
	}

	public void setGlobalCheckboxChecked(boolean gcChecked) {
		this.gcChecked = gcChecked;
	}

	protected boolean getGlobalCheckboxChecked() {
		return gcChecked;
	}

	public void setGlobalCheckboxName(String gcName) {
		this.gcName = gcName;
	}

	public void setGlobalCheckboxValue(String gcValue) {
		this.gcValue = gcValue;
	}

	public void setGlobalCheckboxText(String gcText) {
		this.gcText = gcText;
	}

	public void setGlobalCheckboxStyle(String gcStyle) {
		this.gcStyle = gcStyle;
	}

	public void setGlobalCheckboxStyleClass(String gcStyleClass) {
		this.gcStyleClass = gcStyleClass;
	}

	public void setGlobalCheckboxId(String gcId) {
		this.gcId = gcId;
	}

	public void setGlobalCheckboxOnClick(String gcOnClick) {
		this.gcOnClick = gcOnClick;
	}

	public void setGlobalCheckboxDisabled(boolean gcDisabled) {
		this.gcDisabled = gcDisabled;
	}
	
	//Setter for 'Select All Associate Accounts' Checkbox
	
	public void setShowMoveAllAccCB(boolean showMoveAllAccCB) {
		this.showMoveAllAccCB = showMoveAllAccCB;
	}
	
	public void setMoveAllAccCBValue(String moveAllAccCBValue) {
		this.moveAllAccCBValue = moveAllAccCBValue;
	}
	
	public void setMoveAllAccCBName(String moveAllAccCBName) {
		this.moveAllAccCBName = moveAllAccCBName;
	}
	
	public void setMoveAllAccCBText(String moveAllAccCBText) {
		this.moveAllAccCBText = moveAllAccCBText;
	}
	
	public void setMoveAllAccCBStyle(String moveAllAccCBStyle) {
		this.moveAllAccCBStyle = moveAllAccCBStyle;
	}
	
	public void setMoveAllAccCBStyleClass(String moveAllAccCBStyleClass) {
		this.moveAllAccCBStyleClass = moveAllAccCBStyleClass;
	}
	
	public void setMoveAllAccCBId(String moveAllAccCBId) {
		this.moveAllAccCBId = moveAllAccCBId;
	}
	
	public void setMoveAllAccCBDisabled(boolean moveAllAccCBDisabled) {
		this.moveAllAccCBDisabled = moveAllAccCBDisabled;
	}

	// End setters

	// Buffer

	private StringBuilder buffer = null;

	// Style Class for Select

	private String styleClass;

	// Style for select

	private String style;

	// Size for select

	private String size = "5";

	// Should select be disabled or not

	private boolean disabled;

	// Button stylr

	private String buttonStyle;

	// Button style class

	private String buttonStyleClass;
	
	// Attach property for left selected values
	// Its value is to be given from outside

	private String selectedProperty;
	
	/*************************************************
	 * 
	 *  Dynamic Variables (Per List Variables)
	 * 
	 ***************************************************/
	
	// Following will be arrays

	// Name

	private String[] bName = new String[2];
	
	// Id

	private String[] bId = new String[2];

	// Style Class for Select

	private String[] bClass = new String[2];

	// Style for select

	private String[] bStyle = new String[2];
	
	// Size for select

	private String[] bSize = new String[2];

	// Values

	private String[] bValues = new String[2];

	// Display Texts

	private String[] bDisplayTexts = new String[2];

	// Multiple

	private String[] bMultiple = new String[2];

	// Onchange

	private String[] bOnChange = new String[2];

	// Onclick

	private String[] bOnClick = new String[2];

	// Title

	private String[] bTitle = new String[2];

	// Should select be disabled or not

	private boolean[] bDisabled = new boolean[2];

	// Should the select list be sorted in ascending order

	private boolean sort = Boolean.TRUE;

	/******************* Function Names *****************************/

	// If any function is needed before move right

	private String preMoveRightFunction;

	// If any function is needed after move right

	private String postMoveRightFunction;
	
	// If any function is needed before move left

	private String preMoveLeftFunction;

	// If any function is needed after move left

	private String postMoveLeftFunction;

	/*********************** Function Names over *********************/

	/**************************** Global Check box variables*************************/

	// Add a global checkbox or not

	private boolean showGC = false;

	// Is Checked or not

	private boolean gcChecked;

	// Name

	private String gcName;

	// Value

	private String gcValue;

	// Text

	private String gcText;

	// Style

	private String gcStyle;

	// Style class

	private String gcStyleClass;

	// ID

	private String gcId;

	// Function name

	private String gcOnClick;

	// Disabled

	private boolean gcDisabled;
	
	/**************************** 'Select All Associate Accounts' Checkbox *********************************/
	
	/*
	 * Show Associate Account Checkbox
	 */	
	private boolean showMoveAllAccCB = false;
	
	/*
	 * Associate Account Checkbox Name
	 */
	private String moveAllAccCBName;
	
	/*
	 * Associate Account Checkbox Value
	 */
	private String moveAllAccCBValue;
	
	/*
	 * Associate Account Checkbox Text
	 */
	private String moveAllAccCBText;
	
	/*
	 * Associate Account Checkbox Style
	 */
	private String moveAllAccCBStyle;
	
	/*
	 * Associate Account Checkbox Style Class
	 */
	private String moveAllAccCBStyleClass;
	
	/*
	 * Associate Account Checkbox Id
	 */
	private String moveAllAccCBId;
	
	/*
	 * Associate Account Checkbox Disabled option
	 */
	private boolean moveAllAccCBDisabled;
	
	/***************************************************************************************************/

	// Static variables

	private static final int LEFT = 0;

	private static final int RIGHT = 1;

	/**
	 * This separator is shared by the server-side split and the hidden field maintained in the
	 * browser.
	 */
	protected static final String SEPARATOR = "#----#";

	private static  Logger logger = Logger.getLogger( MultiBoxTag.class.getName() );


}
