/*
 * Names the "AuditOperation" table and its two columns, OPERATION at position 1 and
 * OPERATIONSTRING at 2, as static constants of a final class with a private constructor.
 */
package com.adventnet.helpdesk;

public final class AUDITOPERATION
{
	private AUDITOPERATION(){
	
	}
	public static final String TABLE = "AuditOperation";
	public static final String OPERATION = "OPERATION";
	public static final int OPERATION_IDX = 1;
	public static final String OPERATIONSTRING = "OPERATIONSTRING";
	public static final int OPERATIONSTRING_IDX = 2;
}
