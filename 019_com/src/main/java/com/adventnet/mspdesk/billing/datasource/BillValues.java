/*
 * Holds three strings, a net amount, a closing balance and a bill file, set once by the
 * constructor and read through getters with no setters.
 */
package com.adventnet.mspdesk.billing.datasource;

public class BillValues {


private String netAmount;
private String closingBalance;
private String billFile;

public BillValues(String nAmt,String cLBal,String bfile){
netAmount =nAmt;
closingBalance =cLBal;
billFile =bfile;
}

public String getNetAmount(){
		return netAmount;
	}

public String getClosingBalance(){
		return closingBalance;
	}
public String getBillFile(){
		return billFile;
	}

}
