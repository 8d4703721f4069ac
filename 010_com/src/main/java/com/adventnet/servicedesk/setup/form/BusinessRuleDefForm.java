/*
 * Carries the business rule page's posted values as plain text, and the class itself does no
 * checking or conversion. Struts copies each request parameter into the field whose setter matches
 * its name, so rowCond4 goes through setRowCond4, and callers read the values back through the
 * getters. The rows are six parallel groups of twenty numbered fields, and the shared number
 * suffix is the only tie between the fields of one row. Fields inherited from SetUpCommonForm are
 * filled the same way, alongside these.
 */
package com.adventnet.servicedesk.setup.form;

/**
 * Form of the business rule page: the common setup fields plus the rule's id, name and type, whether
 * its criteria are joined by and/or, the rule order being saved (saveOrder, colList), and up to 20
 * criteria rows (rowName/rowVal: the criteria's names and ids, rowCond/rowCondVal: the condition) and
 * 20 action rows (rowActionName/rowActionVal).
 */
public class BusinessRuleDefForm extends SetUpCommonForm
{
	/**
	 * Stays null when the request has no ruleID parameter, and holds an empty string when the
	 * parameter is posted empty. The class does not parse it as a number, so a non-numeric id is
	 * kept as given.
	 */
	private String ruleID;
	private String ruleName;
	/**
	 * Kept exactly as posted. No set of allowed types is enforced here, so any string the request
	 * carries is stored.
	 */
	private String ruleType;
	/**
	 * One value for the whole rule, not one per row. The class stores whatever text is posted and
	 * does not check that it is one of the two joins, so any other text reaches the caller
	 * unchanged.
	 */
	private String andor;
	/**
	 * Stored as one string. This class does not split or parse it, even if it holds several items.
	 */
	private String saveOrder;
	/**
	 * Like saveOrder, this is one unparsed string. The two are set independently, so a request may
	 * carry one without the other.
	 */
	private String colList;
	/**
	 * First of the six groups of twenty. Row n of the criteria table is spread over rowNamen,
	 * rowValn, rowCondn and rowCondValn; row 2, for example, is rowName2, rowVal2, rowCond2 and
	 * rowCondVal2. Each field is set only when a parameter of exactly that name is posted, so a
	 * row the page leaves out stays null rather than empty.
	 */
	private String rowName1;
	private String rowName2;
	private String rowName3;
	private String rowName4;
	private String rowName5;
	private String rowName6;
	private String rowName7;
	private String rowName8;
	private String rowName9;
	private String rowName10;
	private String rowName11;
	private String rowName12;
	private String rowName13;
	private String rowName14;
	private String rowName15;
	private String rowName16;
	private String rowName17;
	private String rowName18;
	private String rowName19;
	/**
	 * The last criteria name field. The form has no indexed property, so a posted rowName21 finds
	 * no setter and Struts bean population skips it. This form therefore carries at most twenty
	 * criteria rows.
	 */
	private String rowName20;
	/**
	 * Numbering starts at 1, not 0, as with the rowName fields, so rowVal1 pairs with rowName1.
	 * Nothing checks that a row with a name also has a value, so a half-filled row reaches the
	 * caller with one side null.
	 */
	private String rowVal1;
	private String rowVal2;
	private String rowVal3;
	private String rowVal4;
	private String rowVal5;
	private String rowVal6;
	private String rowVal7;
	private String rowVal8;
	private String rowVal9;
	private String rowVal10;
	private String rowVal11;
	private String rowVal12;
	private String rowVal13;
	private String rowVal14;
	private String rowVal15;
	private String rowVal16;
	private String rowVal17;
	private String rowVal18;
	private String rowVal19;
	private String rowVal20;
	/**
	 * The condition of each criteria row, stored as posted text. The class does not relate it to
	 * rowName or rowVal of the same index, so any mix of filled and empty fields in one row is
	 * accepted.
	 */
	private String rowCond1;
	private String rowCond2;
	private String rowCond3;
	private String rowCond4;
	private String rowCond5;
	private String rowCond6;
	private String rowCond7;
	private String rowCond8;
	private String rowCond9;
	private String rowCond10;
	private String rowCond11;
	private String rowCond12;
	private String rowCond13;
	private String rowCond14;
	private String rowCond15;
	private String rowCond16;
	private String rowCond17;
	private String rowCond18;
	private String rowCond19;
	private String rowCond20;
	/**
	 * Last of the four criteria groups. Together with rowName, rowVal and rowCond it gives four
	 * strings per row, which makes eighty criteria fields in all (4 groups times 20 rows).
	 */
	private String rowCondVal1;
	private String rowCondVal2;
	private String rowCondVal3;
	private String rowCondVal4;
	private String rowCondVal5;
	private String rowCondVal6;
	private String rowCondVal7;
	private String rowCondVal8;
	private String rowCondVal9;
	private String rowCondVal10;
	private String rowCondVal11;
	private String rowCondVal12;
	private String rowCondVal13;
	private String rowCondVal14;
	private String rowCondVal15;
	private String rowCondVal16;
	private String rowCondVal17;
	private String rowCondVal18;
	private String rowCondVal19;
	private String rowCondVal20;
	/**
	 * The action rows are counted separately from the criteria rows, so a rule can post, say,
	 * three criteria and five actions. rowActionName5 and rowActionVal5 then form the fifth
	 * action, with no link to rowName5.
	 */
	private String rowActionName1;
	private String rowActionName2;
	private String rowActionName3;
	private String rowActionName4;
	private String rowActionName5;
	private String rowActionName6;
	private String rowActionName7;
	private String rowActionName8;
	private String rowActionName9;
	private String rowActionName10;
	private String rowActionName11;
	private String rowActionName12;
	private String rowActionName13;
	private String rowActionName14;
	private String rowActionName15;
	private String rowActionName16;
	private String rowActionName17;
	private String rowActionName18;
	private String rowActionName19;
	private String rowActionName20;
	/**
	 * Paired by suffix with rowActionName. Together the two groups give forty action fields:
	 * twenty names and twenty values.
	 */
	private String rowActionVal1;
	private String rowActionVal2;
	private String rowActionVal3;
	private String rowActionVal4;
	private String rowActionVal5;
	private String rowActionVal6;
	private String rowActionVal7;
	private String rowActionVal8;
	private String rowActionVal9;
	private String rowActionVal10;
	private String rowActionVal11;
	private String rowActionVal12;
	private String rowActionVal13;
	private String rowActionVal14;
	private String rowActionVal15;
	private String rowActionVal16;
	private String rowActionVal17;
	private String rowActionVal18;
	private String rowActionVal19;
	private String rowActionVal20;

	/**
	 * Every getter in the class returns its field unchanged. Null comes back for any property the
	 * request did not carry, and no default is substituted.
	 */
	public String getRuleID()
	{
		return ruleID;
	}

	/**
	 * Every setter stores its argument as given and does no trimming or validation. An empty
	 * string posted from a blank text box is stored as an empty string, not turned into null.
	 */
	public void setRuleID(String ruleID)
	{
		this.ruleID = ruleID;
	}

	public String getRuleName()
	{
		return ruleName;
	}

	public void setRuleName(String ruleName)
	{
		this.ruleName = ruleName;
	}

	public String getRuleType()
	{
		return ruleType;
	}

	public void setRuleType(String ruleType)
	{
		this.ruleType = ruleType;
	}

	/**
	 * Returns the raw join text. Without an andor parameter in the request the result is null, not
	 * a default join.
	 */
	public String getAndor()
	{
		return andor;
	}

	public void setAndor(String andor)
	{
		this.andor = andor;
	}

	/**
	 * Returns the order text exactly as stored, separators and all. An empty posted value comes
	 * back as an empty string.
	 */
	public String getSaveOrder()
	{
		return saveOrder;
	}

	public void setSaveOrder(String saveOrder)
	{
		this.saveOrder = saveOrder;
	}

	/**
	 * Returns the stored column text as posted. It is independent of getSaveOrder, so either can
	 * be null while the other holds a value.
	 */
	public String getColList()
	{
		return colList;
	}

	public void setColList(String colList)
	{
		this.colList = colList;
	}

	/**
	 * The getter and setter pairs below follow one pattern for rows 1 to 20 of each group, with no
	 * array or loop behind them. Changing the row count therefore means adding or removing one
	 * field and its accessor pair in each of the six groups.
	 */
	public String getRowName1()
	{
		return rowName1;
	}

	public void setRowName1(String rowName1)
	{
		this.rowName1 = rowName1;
	}

	public String getRowName2()
	{
		return rowName2;
	}

	public void setRowName2(String rowName2)
	{
		this.rowName2 = rowName2;
	}

	public String getRowName3()
	{
		return rowName3;
	}

	public void setRowName3(String rowName3)
	{
		this.rowName3 = rowName3;
	}

	public String getRowName4()
	{
		return rowName4;
	}

	public void setRowName4(String rowName4)
	{
		this.rowName4 = rowName4;
	}

	public String getRowName5()
	{
		return rowName5;
	}

	public void setRowName5(String rowName5)
	{
		this.rowName5 = rowName5;
	}

	public String getRowName6()
	{
		return rowName6;
	}

	public void setRowName6(String rowName6)
	{
		this.rowName6 = rowName6;
	}

	public String getRowName7()
	{
		return rowName7;
	}

	public void setRowName7(String rowName7)
	{
		this.rowName7 = rowName7;
	}

	public String getRowName8()
	{
		return rowName8;
	}

	public void setRowName8(String rowName8)
	{
		this.rowName8 = rowName8;
	}

	public String getRowName9()
	{
		return rowName9;
	}

	public void setRowName9(String rowName9)
	{
		this.rowName9 = rowName9;
	}

	public String getRowName10()
	{
		return rowName10;
	}

	public void setRowName10(String rowName10)
	{
		this.rowName10 = rowName10;
	}

	public String getRowName11()
	{
		return rowName11;
	}

	public void setRowName11(String rowName11)
	{
		this.rowName11 = rowName11;
	}

	public String getRowName12()
	{
		return rowName12;
	}

	public void setRowName12(String rowName12)
	{
		this.rowName12 = rowName12;
	}

	public String getRowName13()
	{
		return rowName13;
	}

	public void setRowName13(String rowName13)
	{
		this.rowName13 = rowName13;
	}

	public String getRowName14()
	{
		return rowName14;
	}

	public void setRowName14(String rowName14)
	{
		this.rowName14 = rowName14;
	}

	public String getRowName15()
	{
		return rowName15;
	}

	public void setRowName15(String rowName15)
	{
		this.rowName15 = rowName15;
	}

	public String getRowName16()
	{
		return rowName16;
	}

	public void setRowName16(String rowName16)
	{
		this.rowName16 = rowName16;
	}

	public String getRowName17()
	{
		return rowName17;
	}

	public void setRowName17(String rowName17)
	{
		this.rowName17 = rowName17;
	}

	public String getRowName18()
	{
		return rowName18;
	}

	public void setRowName18(String rowName18)
	{
		this.rowName18 = rowName18;
	}

	public String getRowName19()
	{
		return rowName19;
	}

	public void setRowName19(String rowName19)
	{
		this.rowName19 = rowName19;
	}

	/**
	 * Reads the twentieth and last criteria name. No accessor exists for a higher row, so code
	 * that walks rows by suffix must stop at 20.
	 */
	public String getRowName20()
	{
		return rowName20;
	}

	public void setRowName20(String rowName20)
	{
		this.rowName20 = rowName20;
	}

	/**
	 * Row 1's value, read with the same suffix as getRowName1. Mixing suffixes across the four
	 * criteria getters would mix fields from different rows.
	 */
	public String getRowVal1()
	{
		return rowVal1;
	}

	public void setRowVal1(String rowVal1)
	{
		this.rowVal1 = rowVal1;
	}

	public String getRowVal2()
	{
		return rowVal2;
	}

	public void setRowVal2(String rowVal2)
	{
		this.rowVal2 = rowVal2;
	}

	public String getRowVal3()
	{
		return rowVal3;
	}

	public void setRowVal3(String rowVal3)
	{
		this.rowVal3 = rowVal3;
	}

	public String getRowVal4()
	{
		return rowVal4;
	}

	public void setRowVal4(String rowVal4)
	{
		this.rowVal4 = rowVal4;
	}

	public String getRowVal5()
	{
		return rowVal5;
	}

	public void setRowVal5(String rowVal5)
	{
		this.rowVal5 = rowVal5;
	}

	public String getRowVal6()
	{
		return rowVal6;
	}

	public void setRowVal6(String rowVal6)
	{
		this.rowVal6 = rowVal6;
	}

	public String getRowVal7()
	{
		return rowVal7;
	}

	public void setRowVal7(String rowVal7)
	{
		this.rowVal7 = rowVal7;
	}

	public String getRowVal8()
	{
		return rowVal8;
	}

	public void setRowVal8(String rowVal8)
	{
		this.rowVal8 = rowVal8;
	}

	public String getRowVal9()
	{
		return rowVal9;
	}

	public void setRowVal9(String rowVal9)
	{
		this.rowVal9 = rowVal9;
	}

	public String getRowVal10()
	{
		return rowVal10;
	}

	public void setRowVal10(String rowVal10)
	{
		this.rowVal10 = rowVal10;
	}

	public String getRowVal11()
	{
		return rowVal11;
	}

	public void setRowVal11(String rowVal11)
	{
		this.rowVal11 = rowVal11;
	}

	public String getRowVal12()
	{
		return rowVal12;
	}

	public void setRowVal12(String rowVal12)
	{
		this.rowVal12 = rowVal12;
	}

	public String getRowVal13()
	{
		return rowVal13;
	}

	public void setRowVal13(String rowVal13)
	{
		this.rowVal13 = rowVal13;
	}

	public String getRowVal14()
	{
		return rowVal14;
	}

	public void setRowVal14(String rowVal14)
	{
		this.rowVal14 = rowVal14;
	}

	public String getRowVal15()
	{
		return rowVal15;
	}

	public void setRowVal15(String rowVal15)
	{
		this.rowVal15 = rowVal15;
	}

	public String getRowVal16()
	{
		return rowVal16;
	}

	public void setRowVal16(String rowVal16)
	{
		this.rowVal16 = rowVal16;
	}

	public String getRowVal17()
	{
		return rowVal17;
	}

	public void setRowVal17(String rowVal17)
	{
		this.rowVal17 = rowVal17;
	}

	public String getRowVal18()
	{
		return rowVal18;
	}

	public void setRowVal18(String rowVal18)
	{
		this.rowVal18 = rowVal18;
	}

	public String getRowVal19()
	{
		return rowVal19;
	}

	public void setRowVal19(String rowVal19)
	{
		this.rowVal19 = rowVal19;
	}

	public String getRowVal20()
	{
		return rowVal20;
	}

	/**
	 * Last value setter. As with rowName21, a posted rowVal21 has no setter and is dropped.
	 */
	public void setRowVal20(String rowVal20)
	{
		this.rowVal20 = rowVal20;
	}

	/**
	 * Condition text of row 1, returned as stored. The class holds no list of valid conditions, so
	 * the value is whatever the page posted.
	 */
	public String getRowCond1()
	{
		return rowCond1;
	}

	public void setRowCond1(String rowCond1)
	{
		this.rowCond1 = rowCond1;
	}

	public String getRowCond2()
	{
		return rowCond2;
	}

	public void setRowCond2(String rowCond2)
	{
		this.rowCond2 = rowCond2;
	}

	public String getRowCond3()
	{
		return rowCond3;
	}

	public void setRowCond3(String rowCond3)
	{
		this.rowCond3 = rowCond3;
	}

	public String getRowCond4()
	{
		return rowCond4;
	}

	public void setRowCond4(String rowCond4)
	{
		this.rowCond4 = rowCond4;
	}

	public String getRowCond5()
	{
		return rowCond5;
	}

	public void setRowCond5(String rowCond5)
	{
		this.rowCond5 = rowCond5;
	}

	public String getRowCond6()
	{
		return rowCond6;
	}

	public void setRowCond6(String rowCond6)
	{
		this.rowCond6 = rowCond6;
	}

	public String getRowCond7()
	{
		return rowCond7;
	}

	public void setRowCond7(String rowCond7)
	{
		this.rowCond7 = rowCond7;
	}

	public String getRowCond8()
	{
		return rowCond8;
	}

	public void setRowCond8(String rowCond8)
	{
		this.rowCond8 = rowCond8;
	}

	public String getRowCond9()
	{
		return rowCond9;
	}

	public void setRowCond9(String rowCond9)
	{
		this.rowCond9 = rowCond9;
	}

	public String getRowCond10()
	{
		return rowCond10;
	}

	public void setRowCond10(String rowCond10)
	{
		this.rowCond10 = rowCond10;
	}

	public String getRowCond11()
	{
		return rowCond11;
	}

	public void setRowCond11(String rowCond11)
	{
		this.rowCond11 = rowCond11;
	}

	public String getRowCond12()
	{
		return rowCond12;
	}

	public void setRowCond12(String rowCond12)
	{
		this.rowCond12 = rowCond12;
	}

	public String getRowCond13()
	{
		return rowCond13;
	}

	public void setRowCond13(String rowCond13)
	{
		this.rowCond13 = rowCond13;
	}

	public String getRowCond14()
	{
		return rowCond14;
	}

	public void setRowCond14(String rowCond14)
	{
		this.rowCond14 = rowCond14;
	}

	public String getRowCond15()
	{
		return rowCond15;
	}

	public void setRowCond15(String rowCond15)
	{
		this.rowCond15 = rowCond15;
	}

	public String getRowCond16()
	{
		return rowCond16;
	}

	public void setRowCond16(String rowCond16)
	{
		this.rowCond16 = rowCond16;
	}

	public String getRowCond17()
	{
		return rowCond17;
	}

	public void setRowCond17(String rowCond17)
	{
		this.rowCond17 = rowCond17;
	}

	public String getRowCond18()
	{
		return rowCond18;
	}

	public void setRowCond18(String rowCond18)
	{
		this.rowCond18 = rowCond18;
	}

	public String getRowCond19()
	{
		return rowCond19;
	}

	public void setRowCond19(String rowCond19)
	{
		this.rowCond19 = rowCond19;
	}

	public String getRowCond20()
	{
		return rowCond20;
	}

	public void setRowCond20(String rowCond20)
	{
		this.rowCond20 = rowCond20;
	}

	/**
	 * Row 1's condition value, kept apart from rowCond1. Either one can be set while the other
	 * stays null, and this class accepts both states.
	 */
	public String getRowCondVal1()
	{
		return rowCondVal1;
	}

	public void setRowCondVal1(String rowCondVal1)
	{
		this.rowCondVal1 = rowCondVal1;
	}

	public String getRowCondVal2()
	{
		return rowCondVal2;
	}

	public void setRowCondVal2(String rowCondVal2)
	{
		this.rowCondVal2 = rowCondVal2;
	}

	public String getRowCondVal3()
	{
		return rowCondVal3;
	}

	public void setRowCondVal3(String rowCondVal3)
	{
		this.rowCondVal3 = rowCondVal3;
	}

	public String getRowCondVal4()
	{
		return rowCondVal4;
	}

	public void setRowCondVal4(String rowCondVal4)
	{
		this.rowCondVal4 = rowCondVal4;
	}

	public String getRowCondVal5()
	{
		return rowCondVal5;
	}

	public void setRowCondVal5(String rowCondVal5)
	{
		this.rowCondVal5 = rowCondVal5;
	}

	public String getRowCondVal6()
	{
		return rowCondVal6;
	}

	public void setRowCondVal6(String rowCondVal6)
	{
		this.rowCondVal6 = rowCondVal6;
	}

	public String getRowCondVal7()
	{
		return rowCondVal7;
	}

	public void setRowCondVal7(String rowCondVal7)
	{
		this.rowCondVal7 = rowCondVal7;
	}

	public String getRowCondVal8()
	{
		return rowCondVal8;
	}

	public void setRowCondVal8(String rowCondVal8)
	{
		this.rowCondVal8 = rowCondVal8;
	}

	public String getRowCondVal9()
	{
		return rowCondVal9;
	}

	public void setRowCondVal9(String rowCondVal9)
	{
		this.rowCondVal9 = rowCondVal9;
	}

	public String getRowCondVal10()
	{
		return rowCondVal10;
	}

	public void setRowCondVal10(String rowCondVal10)
	{
		this.rowCondVal10 = rowCondVal10;
	}

	public String getRowCondVal11()
	{
		return rowCondVal11;
	}

	public void setRowCondVal11(String rowCondVal11)
	{
		this.rowCondVal11 = rowCondVal11;
	}

	public String getRowCondVal12()
	{
		return rowCondVal12;
	}

	public void setRowCondVal12(String rowCondVal12)
	{
		this.rowCondVal12 = rowCondVal12;
	}

	public String getRowCondVal13()
	{
		return rowCondVal13;
	}

	public void setRowCondVal13(String rowCondVal13)
	{
		this.rowCondVal13 = rowCondVal13;
	}

	public String getRowCondVal14()
	{
		return rowCondVal14;
	}

	public void setRowCondVal14(String rowCondVal14)
	{
		this.rowCondVal14 = rowCondVal14;
	}

	public String getRowCondVal15()
	{
		return rowCondVal15;
	}

	public void setRowCondVal15(String rowCondVal15)
	{
		this.rowCondVal15 = rowCondVal15;
	}

	public String getRowCondVal16()
	{
		return rowCondVal16;
	}

	public void setRowCondVal16(String rowCondVal16)
	{
		this.rowCondVal16 = rowCondVal16;
	}

	public String getRowCondVal17()
	{
		return rowCondVal17;
	}

	public void setRowCondVal17(String rowCondVal17)
	{
		this.rowCondVal17 = rowCondVal17;
	}

	public String getRowCondVal18()
	{
		return rowCondVal18;
	}

	public void setRowCondVal18(String rowCondVal18)
	{
		this.rowCondVal18 = rowCondVal18;
	}

	public String getRowCondVal19()
	{
		return rowCondVal19;
	}

	public void setRowCondVal19(String rowCondVal19)
	{
		this.rowCondVal19 = rowCondVal19;
	}

	/**
	 * Last criteria accessor pair. rowCondVal20 closes row 20, the final criteria row this form
	 * can hold.
	 */
	public String getRowCondVal20()
	{
		return rowCondVal20;
	}

	public void setRowCondVal20(String rowCondVal20)
	{
		this.rowCondVal20 = rowCondVal20;
	}

	/**
	 * Start of the action accessors, which run separately from the criteria ones.
	 * getRowActionName1 and getRowActionVal1 describe the first action whatever the criteria rows
	 * hold.
	 */
	public String getRowActionName1()
	{
		return rowActionName1;
	}

	public void setRowActionName1(String rowActionName1)
	{
		this.rowActionName1 = rowActionName1;
	}

	public String getRowActionName2()
	{
		return rowActionName2;
	}

	public void setRowActionName2(String rowActionName2)
	{
		this.rowActionName2 = rowActionName2;
	}

	public String getRowActionName3()
	{
		return rowActionName3;
	}

	public void setRowActionName3(String rowActionName3)
	{
		this.rowActionName3 = rowActionName3;
	}

	public String getRowActionName4()
	{
		return rowActionName4;
	}

	public void setRowActionName4(String rowActionName4)
	{
		this.rowActionName4 = rowActionName4;
	}

	public String getRowActionName5()
	{
		return rowActionName5;
	}

	public void setRowActionName5(String rowActionName5)
	{
		this.rowActionName5 = rowActionName5;
	}

	public String getRowActionName6()
	{
		return rowActionName6;
	}

	public void setRowActionName6(String rowActionName6)
	{
		this.rowActionName6 = rowActionName6;
	}

	public String getRowActionName7()
	{
		return rowActionName7;
	}

	public void setRowActionName7(String rowActionName7)
	{
		this.rowActionName7 = rowActionName7;
	}

	public String getRowActionName8()
	{
		return rowActionName8;
	}

	public void setRowActionName8(String rowActionName8)
	{
		this.rowActionName8 = rowActionName8;
	}

	public String getRowActionName9()
	{
		return rowActionName9;
	}

	public void setRowActionName9(String rowActionName9)
	{
		this.rowActionName9 = rowActionName9;
	}

	public String getRowActionName10()
	{
		return rowActionName10;
	}

	public void setRowActionName10(String rowActionName10)
	{
		this.rowActionName10 = rowActionName10;
	}

	public String getRowActionName11()
	{
		return rowActionName11;
	}

	public void setRowActionName11(String rowActionName11)
	{
		this.rowActionName11 = rowActionName11;
	}

	public String getRowActionName12()
	{
		return rowActionName12;
	}

	public void setRowActionName12(String rowActionName12)
	{
		this.rowActionName12 = rowActionName12;
	}

	public String getRowActionName13()
	{
		return rowActionName13;
	}

	public void setRowActionName13(String rowActionName13)
	{
		this.rowActionName13 = rowActionName13;
	}

	public String getRowActionName14()
	{
		return rowActionName14;
	}

	public void setRowActionName14(String rowActionName14)
	{
		this.rowActionName14 = rowActionName14;
	}

	public String getRowActionName15()
	{
		return rowActionName15;
	}

	public void setRowActionName15(String rowActionName15)
	{
		this.rowActionName15 = rowActionName15;
	}

	public String getRowActionName16()
	{
		return rowActionName16;
	}

	public void setRowActionName16(String rowActionName16)
	{
		this.rowActionName16 = rowActionName16;
	}

	public String getRowActionName17()
	{
		return rowActionName17;
	}

	public void setRowActionName17(String rowActionName17)
	{
		this.rowActionName17 = rowActionName17;
	}

	public String getRowActionName18()
	{
		return rowActionName18;
	}

	public void setRowActionName18(String rowActionName18)
	{
		this.rowActionName18 = rowActionName18;
	}

	public String getRowActionName19()
	{
		return rowActionName19;
	}

	public void setRowActionName19(String rowActionName19)
	{
		this.rowActionName19 = rowActionName19;
	}

	/**
	 * Reads the twentieth action name, the highest action row the form offers. A posted
	 * rowActionName21 is skipped for lack of a setter.
	 */
	public String getRowActionName20()
	{
		return rowActionName20;
	}

	public void setRowActionName20(String rowActionName20)
	{
		this.rowActionName20 = rowActionName20;
	}

	/**
	 * Value half of action row 1, tied to getRowActionName1 only by the shared suffix 1.
	 */
	public String getRowActionVal1()
	{
		return rowActionVal1;
	}

	public void setRowActionVal1(String rowActionVal1)
	{
		this.rowActionVal1 = rowActionVal1;
	}

	public String getRowActionVal2()
	{
		return rowActionVal2;
	}

	public void setRowActionVal2(String rowActionVal2)
	{
		this.rowActionVal2 = rowActionVal2;
	}

	public String getRowActionVal3()
	{
		return rowActionVal3;
	}

	public void setRowActionVal3(String rowActionVal3)
	{
		this.rowActionVal3 = rowActionVal3;
	}

	public String getRowActionVal4()
	{
		return rowActionVal4;
	}

	public void setRowActionVal4(String rowActionVal4)
	{
		this.rowActionVal4 = rowActionVal4;
	}

	public String getRowActionVal5()
	{
		return rowActionVal5;
	}

	public void setRowActionVal5(String rowActionVal5)
	{
		this.rowActionVal5 = rowActionVal5;
	}

	public String getRowActionVal6()
	{
		return rowActionVal6;
	}

	public void setRowActionVal6(String rowActionVal6)
	{
		this.rowActionVal6 = rowActionVal6;
	}

	public String getRowActionVal7()
	{
		return rowActionVal7;
	}

	public void setRowActionVal7(String rowActionVal7)
	{
		this.rowActionVal7 = rowActionVal7;
	}

	public String getRowActionVal8()
	{
		return rowActionVal8;
	}

	public void setRowActionVal8(String rowActionVal8)
	{
		this.rowActionVal8 = rowActionVal8;
	}

	public String getRowActionVal9()
	{
		return rowActionVal9;
	}

	public void setRowActionVal9(String rowActionVal9)
	{
		this.rowActionVal9 = rowActionVal9;
	}

	public String getRowActionVal10()
	{
		return rowActionVal10;
	}

	public void setRowActionVal10(String rowActionVal10)
	{
		this.rowActionVal10 = rowActionVal10;
	}

	public String getRowActionVal11()
	{
		return rowActionVal11;
	}

	public void setRowActionVal11(String rowActionVal11)
	{
		this.rowActionVal11 = rowActionVal11;
	}

	public String getRowActionVal12()
	{
		return rowActionVal12;
	}

	public void setRowActionVal12(String rowActionVal12)
	{
		this.rowActionVal12 = rowActionVal12;
	}

	public String getRowActionVal13()
	{
		return rowActionVal13;
	}

	public void setRowActionVal13(String rowActionVal13)
	{
		this.rowActionVal13 = rowActionVal13;
	}

	public String getRowActionVal14()
	{
		return rowActionVal14;
	}

	public void setRowActionVal14(String rowActionVal14)
	{
		this.rowActionVal14 = rowActionVal14;
	}

	public String getRowActionVal15()
	{
		return rowActionVal15;
	}

	public void setRowActionVal15(String rowActionVal15)
	{
		this.rowActionVal15 = rowActionVal15;
	}

	public String getRowActionVal16()
	{
		return rowActionVal16;
	}

	public void setRowActionVal16(String rowActionVal16)
	{
		this.rowActionVal16 = rowActionVal16;
	}

	public String getRowActionVal17()
	{
		return rowActionVal17;
	}

	public void setRowActionVal17(String rowActionVal17)
	{
		this.rowActionVal17 = rowActionVal17;
	}

	public String getRowActionVal18()
	{
		return rowActionVal18;
	}

	public void setRowActionVal18(String rowActionVal18)
	{
		this.rowActionVal18 = rowActionVal18;
	}

	public String getRowActionVal19()
	{
		return rowActionVal19;
	}

	public void setRowActionVal19(String rowActionVal19)
	{
		this.rowActionVal19 = rowActionVal19;
	}

	public String getRowActionVal20()
	{
		return rowActionVal20;
	}

	/**
	 * The class ends at row 20 of the action values. Its own fields number 126: six single fields
	 * plus 120 row fields (6 groups times 20), each with one getter and one setter.
	 */
	public void setRowActionVal20(String rowActionVal20)
	{
		this.rowActionVal20 = rowActionVal20;
	}
}
