/*
 * Feeds a JasperReports report with the additional charges of one account's requests over a time
 * window. The constructor fixes the window and contract, then loads every matching charge at once
 * into totList as three-value rows of request id, description and rounded amount. JasperReports
 * then calls next once per row and getFieldValue once per field; both walk cursors over totList
 * that are never rewound, so an instance serves a single pass.
 */
package com.adventnet.mspdesk.billing.datasource;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public  class AdditionalCostDataSource implements JRDataSource
{

	/**
	 * Each element is an ArrayList holding work order id, description and amount, in that order.
	 */
	ArrayList totList=new ArrayList();
	/**
	 * Counts the rows next has already reported; it only grows.
	 */
	int listSize=0;
	/**
	 * Start and end of the window in epoch milliseconds; time holds the end.
	 */
	long startTime =0;
    long time=0;
    /**
     * m is the row and n the position within it for the next getFieldValue call; retValue advances
     * n, and getFieldValue moves m and resets n.
     */
    int m=0, n=0;
    Long contractID;

    private static final Logger LOGGER = Logger.getLogger("com.adventnet.mspdesk.billing.AdditionalCostDataSource"); 

	public AdditionalCostDataSource(HashMap map) throws Exception{

		// Without a map, or with either date missing, the window ends now and starts a month back
		// plus one day: a call at 15 March 10:00 gives a start of 16 February 10:00.
		if(map==null || map.get("fromdate")==null ||map.get("todate")==null){

		GregorianCalendar requestTime = new GregorianCalendar(Locale.US);
		time = System.currentTimeMillis();
		requestTime.setTimeInMillis(time);
		requestTime.add(GregorianCalendar.MONTH, -1 );
		requestTime.add(GregorianCalendar.DAY_OF_MONTH, 1);
		startTime = requestTime.getTimeInMillis();

		}else{
		startTime = (Long)map.get("fromdate");
		time = (Long)map.get("todate");
		}

        // The contract id is null when map is null or lacks CONTRACTID; the query then takes the
        // completed-and-closed branch.
        contractID = map != null ? (Long)map.get("CONTRACTID") : null;
		// Every row is loaded here, before JasperReports makes its first next call.
		calculateAddCostReport();

	}

	private void calculateAddCostReport() throws Exception{

		SelectQuery addCost = getAdditionalCostsql();
		DataObject addCostDO = ResourcesUtil.getInstance().get(addCost);
		ArrayList al = null;
		Iterator it = addCostDO.getRows("AddRequestCharges");
		Row addCostRow = null;
		Long rcId=null;
		Long wId= null;
		Long quantity = null;
		Double price = null;
		Double amount = null ; 
		String desc = null;

		while(it.hasNext()){

			al = new ArrayList();
			addCostRow = (Row)it.next();
			// Values are parsed through toString, so any numeric type from the row is accepted.
			rcId = Long.parseLong(addCostRow.get("REQUESTCHARGEID").toString());
			// Finds the request id inside the same DataObject by matching
			// WorkOrderToCharge.CHARGEID to this charge's REQUESTCHARGEID.
			wId = Long.parseLong(addCostDO.getValue("WorkOrder","WORKORDERID", new Criteria(Column.getColumn("WorkOrderToCharge","CHARGEID"),rcId,QueryConstants.EQUAL)).toString());
			desc = addCostRow.get("DESCRIPTION").toString();
			quantity = Long.parseLong(addCostRow.get("QUANTITY").toString());
			price = Double.parseDouble(addCostRow.get("PRICE").toString());
			// Quantity times price, then rounded: quantity 3 at price 1.111 gives about 3.333,
			// stored as 3.33.
			amount =  quantity * price;
			al.add(wId);
			al.add(desc);
			al.add(roundTwoDecimals(amount));
			totList.add(al);

		}
	}

	private Object retValue(Object val, String type){

		// Each call counts as one field handed out, moving the in-row cursor on by one.
		n++;
		// Converts by the report field's declared class; any other class gets the value back
		// unchanged.
		if("java.lang.Long".equals(type)){
			val = Long.parseLong(val.toString());
		}else if("java.lang.Double".equals(type)){
				val = Double.parseDouble(val.toString());
		}
			return val;
		}

	public boolean next() throws JRException {
		int size = totList.size();
		boolean b=false;
		// Returns true totList.size() times and false afterwards; with no matching charges the
		// report gets no rows.
		if(listSize < size){
			listSize++;
			b=true;
		}
        return b;
	}

	// Fields are handed out in order, row by row, regardless of the field name
	public Object getFieldValue(JRField field) throws JRException {
		String type = field.getValueClassName();
		ArrayList resList =null;
		// Skips to the next row when the current one is used up: with rows 101, Cable, 3.33 and
		// 102, ..., the first three calls return 101, Cable and 3.33, and the fourth moves m to 1,
		// resets n and returns 102. The report must therefore ask for each field exactly once per
		// row in that order; after the last row it gets null.
		while(m<totList.size()){
			resList = (ArrayList)totList.get(m);
			if(n<resList.size()){
				return retValue(resList.get(n),type);

			}else{
				m++;
				n=0;
			}
		}
		return null;
	}

	private Double roundTwoDecimals(Double d) {
        // US symbols give a dot as decimal separator, so Double.parseDouble can read the text
        // whatever the default locale; the pattern keeps at most two decimals and drops trailing
        // zeros.
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
		return Double.parseDouble((df.format(d)));
	}



private SelectQuery getAdditionalCostsql() throws QueryConstructionException,Exception { 

		// Left joins walk WorkOrder to its site's account and contract, while the inner joins keep
		// only requests with a WorkOrderStates row and a charge found in AddRequestCharges,
		// ChargesTable and WorklogToContract.
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
        String[] baseTblCol1 = {"SITEID"};
        String[] refTblCol1 = {"SITEID"};
        Join join1 = new Join("WorkOrder","AccountSiteMapping",baseTblCol1, refTblCol1, Join.LEFT_JOIN);

        String[] baseTblCol2 = {"ACCOUNTID"};
        String[] refTblCol2 = {"ORG_ID"};
        Join join2 = new Join("AccountSiteMapping","AccountDefinition",baseTblCol2, refTblCol2, Join.LEFT_JOIN);

        String[] baseTblCol3 = {"ORG_ID"};
        String[] refTblCol3 = {"ACCOUNTID"};
        Join join3 = new Join("AccountDefinition","AccountContract",baseTblCol3, refTblCol3, Join.LEFT_JOIN);

        String[] baseTblCol4 = {"WORKORDERID"};
        String[] refTblCol4 = {"WORKORDERID"};
        Join join4 = new Join("WorkOrder","WorkOrderToCharge",baseTblCol4, refTblCol4, Join.INNER_JOIN);

        String[] baseTblCol6 = {"CHARGEID"};
        String[] refTblCol6 = {"REQUESTCHARGEID"};
        Join join6 = new Join("WorkOrderToCharge","AddRequestCharges",baseTblCol6, refTblCol6, Join.INNER_JOIN);

        String[] baseTblCol7 = {"WORKORDERID"};
        String[] refTblCol7 = {"WORKORDERID"};
        Join join7 = new Join("WorkOrder","WorkOrderStates",baseTblCol7, refTblCol7, Join.INNER_JOIN);

        String[] baseTblCol8 = {"CHARGEID"};
        String[] refTblCol8 = {"CHARGEID"};
        Join join8 = new Join("WorkOrderToCharge","ChargesTable",baseTblCol8, refTblCol8, Join.INNER_JOIN);

        String[] baseTblCol9 = {"CHARGEID"};
        String[] refTblCol9 = {"CHARGEID"};
        Join join9 = new Join("ChargesTable","WorklogToContract",baseTblCol9, refTblCol9, Join.INNER_JOIN);


        sql.addJoin(join1);
        sql.addJoin(join2);
        sql.addJoin(join3);
        sql.addJoin(join4);
        sql.addJoin(join6);
        sql.addJoin(join7);
        sql.addJoin(join8);
        sql.addJoin(join9);

		sql.addSelectColumn(new Column("WorkOrder","WORKORDERID","RequestId"));
	    sql.addSelectColumn(new Column("WorkOrderToCharge","CHARGEID"));
        sql.addSelectColumn(new Column("WorkOrderToCharge","WORKORDERID"));
        sql.addSelectColumn(new Column("AddRequestCharges","REQUESTCHARGEID"));
        sql.addSelectColumn(new Column("AddRequestCharges","ADDREQUESTCHARGEID"));
		sql.addSelectColumn(new Column("AddRequestCharges","DESCRIPTION","Description"));
        sql.addSelectColumn(new Column("AddRequestCharges","QUANTITY","Quantity"));
        sql.addSelectColumn(new Column("AddRequestCharges","PRICE","Price"));
        // The account id is read from key "1" of the thread-local map; without that key the call
        // throws.
        HashMap reqCostMap = MSPThreadLocal.get();
        Long accId = Long.parseLong(reqCostMap.get("1").toString());
        Criteria crit = new Criteria(new Column("AccountDefinition","ORG_ID"),accId,QueryConstants.EQUAL);
        Criteria cri1 = null;
		// When billUnclosed is true for the contract, charges are picked by their creation time;
		// otherwise by the request's completion time, and only for requests in the Closed status.
		// Both bounds are exclusive.
		if(contractID != null && MSPBillingUtil.getInstance().billUnclosed(contractID)){
                cri1 = new Criteria(new Column("ChargesTable","CREATEDTIME"),startTime,QueryConstants.GREATER_THAN);
                cri1 = cri1.and(new Criteria(new Column("ChargesTable","CREATEDTIME"),time,QueryConstants.LESS_THAN ));
            }else
            {
                cri1 = new Criteria(new Column("WorkOrder","COMPLETEDTIME"),startTime,QueryConstants.GREATER_THAN);
                cri1 = cri1.and(new Criteria(new Column("WorkOrder","COMPLETEDTIME"),time,QueryConstants.LESS_THAN ));
                cri1 = cri1.and(new Criteria(new Column("WorkOrderStates","STATUSID"),HdServiceDeskUtil.getInstance().getStatusID("Closed"),QueryConstants.EQUAL));
            }
            // Whichever branch ran, rows are also limited to the given contract, and the whole
            // condition is ANDed with the account filter.
            cri1 = cri1.and(new Criteria(new Column("WorklogToContract","CONTRACTID"),contractID,QueryConstants.EQUAL));

            crit = crit.and(cri1);
        sql.setCriteria(crit);
        // Sorting by request id keeps one request's charges next to each other in totList.
        sql.addSortColumn(new SortColumn(Column.getColumn("WorkOrder","WORKORDERID"),true));

        // Logs the generated SQL at INFO level each time the report data is built.
        LOGGER.log(Level.INFO, "THE SELECT QUERY in getAdditionalCostsql method:::::" + RelationalAPI.getInstance().getSelectSQL(sql));
       return sql;

}


}
