package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table QBXMLElementOrder. 
 **/

public final class QBXMLELEMENTORDER
{

	
	/**
	* column name for table QBXMLElementOrder
	**/  
	public static final String TABLE = "QBXMLElementOrder";



	/**
	* column name for ELEMENTID
	**/  
	public static final String ELEMENTID = "ELEMENTID";



	/**
	* column index for ELEMENTID
	**/
	public static final int ELEMENTID_IDX = 1;



	/**
	* column name for ELEMENT
	**/  
	public static final String ELEMENT = "ELEMENT";



	/**
	* column index for ELEMENT
	**/
	public static final int ELEMENT_IDX = 2;



	/**
	* column name for MODULEID
	**/  
	public static final String MODULEID = "MODULEID";



	/**
	* column index for MODULEID
	**/
	public static final int MODULEID_IDX = 3;



	/**
	* column name for ADDORDER
	**/  
	public static final String ADDORDER = "ADDORDER";



	/**
	* column index for ADDORDER
	**/
	public static final int ADDORDER_IDX = 4;



	/**
	* column name for UPDATEORDER
	**/  
	public static final String UPDATEORDER = "UPDATEORDER";



	/**
	* column index for UPDATEORDER
	**/
	public static final int UPDATEORDER_IDX = 5;



	/**
	* column name for DELETEORDER
	**/  
	public static final String DELETEORDER = "DELETEORDER";



	/**
	* column index for DELETEORDER
	**/
	public static final int DELETEORDER_IDX = 6;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  QBXMLELEMENTORDER()
	{
	}
}
