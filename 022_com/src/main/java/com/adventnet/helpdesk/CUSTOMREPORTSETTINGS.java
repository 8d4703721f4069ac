package com.adventnet.helpdesk;

/**
 * Names the CustomReportSettings table and its 21 columns, with indices 1 to 21 in declaration
 * order. The constants carry only column names and positions; nothing here fixes the type or
 * allowed range of any column. The size columns FSTEXTSIZE through FNUMBERSIZE take 2 to 6, and
 * CELLWIDTH and CELLHEIGHT take 7 and 8. The four columns ending in CLASS occupy 15 to 18, and the
 * three font columns occupy 19 to 21. Inserting a column shifts every later index by one, so
 * TABLEROWFONT would move from 21 to 22.
 */
public final class CUSTOMREPORTSETTINGS 
{

  /**
   * Private so this class, which has no instance state, is never created.
   */
  private CUSTOMREPORTSETTINGS ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "CustomReportSettings";

   /**
	* This is used to indicate the field SETID
	*/

	public static final String SETID = "SETID";

   /**
	* This is used to indicate the index for the field SETID
	*/

	public static final int SETID_IDX = 1;

   /**
	* This is used to indicate the field FSTEXTSIZE
	*/

	public static final String FSTEXTSIZE = "FSTEXTSIZE";

   /**
	* This is used to indicate the index for the field FSTEXTSIZE
	*/

	public static final int FSTEXTSIZE_IDX = 2;

   /**
	* This is used to indicate the field FTEXTSIZE
	*/

	public static final String FTEXTSIZE = "FTEXTSIZE";

   /**
	* This is used to indicate the index for the field FTEXTSIZE
	*/

	public static final int FTEXTSIZE_IDX = 3;

   /**
	* This is used to indicate the field FDATESIZE
	*/

	public static final String FDATESIZE = "FDATESIZE";

   /**
	* This is used to indicate the index for the field FDATESIZE
	*/

	public static final int FDATESIZE_IDX = 4;

   /**
	* This is used to indicate the field FTIMESIZE
	*/

	public static final String FTIMESIZE = "FTIMESIZE";

   /**
	* This is used to indicate the index for the field FTIMESIZE
	*/

	public static final int FTIMESIZE_IDX = 5;

   /**
	* This is used to indicate the field FNUMBERSIZE
	*/

	public static final String FNUMBERSIZE = "FNUMBERSIZE";

   /**
	* This is used to indicate the index for the field FNUMBERSIZE
	*/

	public static final int FNUMBERSIZE_IDX = 6;

   /**
	* This is used to indicate the field CELLWIDTH
	*/

	public static final String CELLWIDTH = "CELLWIDTH";

   /**
	* This is used to indicate the index for the field CELLWIDTH
	*/

	public static final int CELLWIDTH_IDX = 7;

   /**
	* This is used to indicate the field CELLHEIGHT
	*/

	public static final String CELLHEIGHT = "CELLHEIGHT";

   /**
	* This is used to indicate the index for the field CELLHEIGHT
	*/

	public static final int CELLHEIGHT_IDX = 8;

   /**
	* This is used to indicate the field DATEFORMAT
	*/

	public static final String DATEFORMAT = "DATEFORMAT";

   /**
	* This is used to indicate the index for the field DATEFORMAT
	*/

	public static final int DATEFORMAT_IDX = 9;

   /**
	* This is used to indicate the field GROUPDATEFORMAT
	*/

	public static final String GROUPDATEFORMAT = "GROUPDATEFORMAT";

   /**
	* This is used to indicate the index for the field GROUPDATEFORMAT
	*/

	public static final int GROUPDATEFORMAT_IDX = 10;

   /**
	* This is used to indicate the field REPLACENULLAS
	*/

	public static final String REPLACENULLAS = "REPLACENULLAS";

   /**
	* This is used to indicate the index for the field REPLACENULLAS
	*/

	public static final int REPLACENULLAS_IDX = 11;

   /**
	* This is used to indicate the field REMOVETITLE
	*/

	public static final String REMOVETITLE = "REMOVETITLE";

   /**
	* This is used to indicate the index for the field REMOVETITLE
	*/

	public static final int REMOVETITLE_IDX = 12;

   /**
	* This is used to indicate the field DISABLELINK
	*/

	public static final String DISABLELINK = "DISABLELINK";

   /**
	* This is used to indicate the index for the field DISABLELINK
	*/

	public static final int DISABLELINK_IDX = 13;

   /**
	* This is used to indicate the field GROUPPERPAGE
	*/

	public static final String GROUPPERPAGE = "GROUPPERPAGE";

   /**
	* This is used to indicate the index for the field GROUPPERPAGE
	*/

	public static final int GROUPPERPAGE_IDX = 14;

   /**
	* This is used to indicate the field REQUESTHANDLERCLASS
	*/

	public static final String REQUESTHANDLERCLASS = "REQUESTHANDLERCLASS";

   /**
	* This is used to indicate the index for the field REQUESTHANDLERCLASS
	*/

	public static final int REQUESTHANDLERCLASS_IDX = 15;

   /**
	* This is used to indicate the field REPORTUTILCLASS
	*/

	public static final String REPORTUTILCLASS = "REPORTUTILCLASS";

   /**
	* This is used to indicate the index for the field REPORTUTILCLASS
	*/

	public static final int REPORTUTILCLASS_IDX = 16;

   /**
	* This is used to indicate the field REPORTDESIGNERCLASS
	*/

	public static final String REPORTDESIGNERCLASS = "REPORTDESIGNERCLASS";

   /**
	* This is used to indicate the index for the field REPORTDESIGNERCLASS
	*/

	public static final int REPORTDESIGNERCLASS_IDX = 17;

   /**
	* This is used to indicate the field REPORTSCHEDULERCLASS
	*/

	public static final String REPORTSCHEDULERCLASS = "REPORTSCHEDULERCLASS";

   /**
	* This is used to indicate the index for the field REPORTSCHEDULERCLASS
	*/

	public static final int REPORTSCHEDULERCLASS_IDX = 18;

   /**
	* This is used to indicate the field TITLEFONT
	*/

	public static final String TITLEFONT = "TITLEFONT";

   /**
	* This is used to indicate the index for the field TITLEFONT
	*/

	public static final int TITLEFONT_IDX = 19;

   /**
	* This is used to indicate the field TABLEHEADERFONT
	*/

	public static final String TABLEHEADERFONT = "TABLEHEADERFONT";

   /**
	* This is used to indicate the index for the field TABLEHEADERFONT
	*/

	public static final int TABLEHEADERFONT_IDX = 20;

   /**
	* This is used to indicate the field TABLEROWFONT
	*/

	public static final String TABLEROWFONT = "TABLEROWFONT";

   /**
	* This is used to indicate the index for the field TABLEROWFONT
	*/

	public static final int TABLEROWFONT_IDX = 21;
}
