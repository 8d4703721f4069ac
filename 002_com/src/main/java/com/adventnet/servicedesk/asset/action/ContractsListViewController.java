/*
 * Builds the query for a table view that lists the resources attached to one maintenance contract;
 * the table framework gets this query by calling fetchAndCacheSelectQuery. The contract id comes
 * from the request attribute cID, or from the view's CID state parameter when that attribute is
 * absent. The id is then written back to view state. The query starts at MaintenanceContract and
 * left-joins through ContractDetails, Resources, ComponentDefinition and ComponentType. What is
 * returned is the query produced by RelationalAPI's getModifiedQuery, not the query built here.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ContractsListViewController extends TableRetrieverAction {

	private static Logger logger = Logger.getLogger(ContractsListViewController.class.getName()); 
	
        public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
        	logger.log(Level.FINE ,  " INSIDE the Contracts PAGE kimu");
         System.out.println ("before Long" + viewCtx.getRequest().getAttribute("cID") );
         // The attribute is cast directly to Long, so whatever code sets cID must store a Long,
         // not a String.
         Long CID = (Long) viewCtx.getRequest().getAttribute("cID");
         
         if(CID == null) {
         // The state parameter holds the id as a string, so it is parsed here; a non-numeric value
         // throws NumberFormatException out of this method.
         CID = new Long((String)viewCtx.getStateParameter("CID"));
         }
         if(CID != null) {
        	 // Storing the id as a string state parameter lets a later request on this view, one
        	 // without the cID attribute, recover it through the branch above.
        	 viewCtx.setStateParameter("CID", CID.toString() );
        	 }

           System.out.println ("ur here kimuzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz"  );  
        
          
          String[] columns1={"CONTRACTID"};
          String[] col2={"RESOURCEID"};
          


          SelectQueryImpl sqImpl1 = new SelectQueryImpl(new Table("MaintenanceContract"));
          // Left joins keep the contract row even when it has no details or resources; such a
          // contract still yields a row, with its resource, component and type columns null.
          Join join1 = new Join("MaintenanceContract","ContractDetails",columns1,columns1,Join.LEFT_JOIN);
          Join join2 = new Join("ContractDetails","Resources",col2,col2,Join.LEFT_JOIN); 

          sqImpl1.addJoin(join1);
          sqImpl1.addJoin(join2);




          String[] columns3={"COMPONENTID"};
          String[] columns4={"COMPONENTTYPEID"};
          Join join3 = new Join("Resources","ComponentDefinition",columns3,columns3,Join.LEFT_JOIN);
          Join join4 = new Join("ComponentDefinition","ComponentType",columns4,columns4,Join.LEFT_JOIN);
         sqImpl1.addJoin(join3);
         sqImpl1.addJoin(join4);
          


         // Only rows for the chosen contract are kept, matching MaintenanceContract.CONTRACTID
         // exactly.
         sqImpl1.setCriteria(new Criteria(new Column("MaintenanceContract","CONTRACTID"),CID,QueryConstants.EQUAL));
         // Only these five columns are selected, each under an alias that becomes its column name
         // in the result.
         sqImpl1.addSelectColumn(new Column("Resources", "RESOURCEID", "ASSETID"));
         sqImpl1.addSelectColumn(new Column("Resources", "ACQUISITIONDATE","ACDATE"));
         sqImpl1.addSelectColumn(new  Column("Resources", "RESOURCENAME","AssetName"));
         sqImpl1.addSelectColumn(new Column("ComponentDefinition", "COMPONENTNAME", "Cn"));
         sqImpl1.addSelectColumn(new Column("ComponentType", "COMPONENTTYPENAME", "Ctn"));
          
	 String Printprev1 = (String)viewCtx.getRequest().getAttribute("PrintPrev");
     // The flag must equal "true" exactly, case included; a missing attribute is simply false
     // because the literal is on the left. Only print preview replaces the query's range, here
     // with 0 and -1.
     if("true".equals(Printprev1)) {
		 System.out.println("PrintPrev kimu"+Printprev1 );
		 sqImpl1.setRange(new Range(0,-1));
		 System.out.println("kimu range properly set" );
		 }

         
         logger.log(Level.INFO,"Select Query framed to get sw : {0}",sqImpl1);
                //Frame the modified and excluded select query from DBPersonality
     		SelectQuery qry =  (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sqImpl1);
            RelationalAPI.getInstance().getSelectSQL(qry);
                	return qry;
        }
}
