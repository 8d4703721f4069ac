/*
 * Runs the replenishment check entirely in the constructor, and only when the threshold-crossover
 * notification content is enabled. It pages through replenishment rows not yet notified, compares
 * each row's current inventory count with its threshold, and groups HTML table cells for rows
 * below threshold by site. It then makes a single call to send notifications. A second pass over
 * rows already marked as sent clears the flag where inventory has recovered. completedRepIds is
 * shared by both passes to exclude rows already seen; executeTask and stopTask do nothing.
 */
package com.calvodex.servicedesk.asset.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetNotificationUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetReplenishmentNotificationTask implements Task
{
	Logger logger = Logger.getLogger(AssetReplenishmentNotificationTask.class.getName());
	
	public AssetReplenishmentNotificationTask()
	{
		logger.log(Level.INFO, "Executing AssetReplenishmentNotificationTask in Thread : {0}", Thread.currentThread().getName());
		try
		{
			// Looks up the notification content by type; only its first row is consulted.
			DataObject dObj = DataAccessUtil.getInstance().get("NotificationContent", new Criteria(Column.getColumn("NotificationContent","NOTIFICATIONTYPE"), "notifyThresholdCountCrossover",QueryConstants.EQUAL));
			if(dObj.containsTable("NotificationContent")){
				Row notifRow = dObj.getFirstRow("NotificationContent");
				Boolean isEnabled = (Boolean) notifRow.get("ISENABLED");
				if(isEnabled == true){
					// Keyed by site ID; each list entry maps a helpdesk ID to one HTML table row
					// of cells.
					HashMap<Long, ArrayList<HashMap<Long, String>>> replenishmentInfo = new HashMap<Long, ArrayList<HashMap<Long, String>>>();
					ArrayList<Long> notifyRepIds = new ArrayList<Long>();
					//Get list of records where notification is not sent
					SelectQuery sq = new SelectQueryImpl(Table.getTable("AssetReplenishments"));
			        sq.addSelectColumn(Column.getColumn("AssetReplenishments", "*"));
					sq.setCriteria(new Criteria(Column.getColumn("AssetReplenishments", "ISNOTIFICATIONSENT"), false, QueryConstants.EQUAL));
					// The range always starts at 0, so paging relies on the NOT_IN criterion below
					// to exclude IDs already read.
					sq.setRange(new Range(0, 100));
					
					DataObject notifPendingDO = DataAccessUtil.getInstance().get(sq);
					ArrayList<Long> completedRepIds = new ArrayList<Long>(); 
					
					while(notifPendingDO.containsTable("AssetReplenishments")){
						Iterator it = notifPendingDO.getRows("AssetReplenishments");
						while (it.hasNext()) {
							Row assetRepRow = (Row) it.next();
							
							Long repId = (Long) assetRepRow.get("ASSETREPLENISHMENTID");
							Long thresholdCount = (Long) assetRepRow.get("THRESHOLDCOUNT");
							Long siteId = (Long) assetRepRow.get("SITEID");
							Long productId = (Long) assetRepRow.get("PRODUCTID");
							Long prodTypeId = (Long) assetRepRow.get("PRODUCTTYPEID");
							// Every fetched ID is recorded, notified or not, so the next query
							// skips it and the loop ends once no unseen rows remain.
							completedRepIds.add(repId);
							
							Long in_store_count = AssetApiUtil.fetchCurrentInventoryCount(siteId,prodTypeId,productId);
							
							// With a threshold of 5, an in-store count of 3 is reported, while a
							// count of 5 is not.
							if(in_store_count < thresholdCount){
								String siteName = ServiceDeskUtil.getInstance().getSiteName(siteId);
								if(siteName == null)
									siteName = "Not associated to any site";
								
								// A null product ID means the threshold covers all products of the
								// type.
								String model = (productId != null) ? AssetUtil.getInstance().getComponentName(productId) : "All Products" ;
								String productTypeName = AssetUtil.getInstance().getComponentTypeByName(prodTypeId);
								
								ArrayList<HashMap<Long, String>> repData = new ArrayList<HashMap<Long,String>>();
								// Appends to the site's existing list so all low-stock rows for a
								// site are sent together.
								if(replenishmentInfo.containsKey(siteId)){
									repData = replenishmentInfo.get(siteId);
								}
								HashMap<Long, String> repMap = new HashMap<Long, String>();
								
								// Four cells: product type, model, threshold, and current in-store
								// count.
								repMap.put((Long) assetRepRow.get("HELPDESKID"),"<td style=\"border-bottom:solid 1px #eee;vertical-align: top;\">" + productTypeName+"</td>"+
										"<td style=\"border-bottom:solid 1px #eee;vertical-align: top;\">" + model+"</td>"+
										"<td style=\"border-bottom:solid 1px #eee;vertical-align: top;\">" +thresholdCount+"</td>"+
										"<td style=\"border-bottom:solid 1px #eee;vertical-align: top;\">" +in_store_count +"</td>");
								repData.add(repMap);
								
								replenishmentInfo.put(siteId,repData);
								// Only below-threshold rows are passed to the sender.
								notifyRepIds.add(repId);
							}//Else case where in store count is at least the threshold count
						}
						
						ResourcesUtil.getInstance().update(notifPendingDO); //update the fetched DO
						
						// Exclude the records already processed
						Criteria cri = new Criteria(Column.getColumn("AssetReplenishments", "ISNOTIFICATIONSENT"), false, QueryConstants.EQUAL);
						// The exclusion list grows with each page, so the same rows are never
						// fetched twice.
						cri   = cri.and(new Criteria(Column.getColumn("AssetReplenishments", "ASSETREPLENISHMENTID"), completedRepIds.toArray(), QueryConstants.NOT_IN));
						sq.setCriteria(cri);
						
						notifPendingDO = DataAccessUtil.getInstance().get(sq);
					}
					
					// Nothing is sent when no row fell below its threshold.
					if(!replenishmentInfo.isEmpty()){
						AssetNotificationUtil.getInstance().sendReplenishmentNotifications(replenishmentInfo, notifyRepIds.toArray());
					}
					
					//Get records where notification is already sent, to reset those whose In Store count >= Threshold count
					Criteria cri = new Criteria(Column.getColumn("AssetReplenishments", "ISNOTIFICATIONSENT"), true, QueryConstants.EQUAL);
					// IDs from the first pass are excluded here too, so rows just handled there
					// are not re-examined in this pass.
					cri   = cri.and(new Criteria(Column.getColumn("AssetReplenishments", "ASSETREPLENISHMENTID"), completedRepIds.toArray(), QueryConstants.NOT_IN));
					sq.setCriteria(cri);
					
					DataObject notifSentDO = DataAccessUtil.getInstance().get(sq);
					
					while(notifSentDO.containsTable("AssetReplenishments")){
						Iterator it = notifSentDO.getRows("AssetReplenishments");
						while (it.hasNext()) {
							Row assetRepRow = (Row) it.next();
							
							Long repId = (Long) assetRepRow.get("ASSETREPLENISHMENTID");
							Long thresholdCount = (Long) assetRepRow.get("THRESHOLDCOUNT");
							Long siteId = (Long) assetRepRow.get("SITEID");
							Long productId = (Long) assetRepRow.get("PRODUCTID");
							Long prodTypeId = (Long) assetRepRow.get("PRODUCTTYPEID");
							completedRepIds.add(repId);
							
							Long in_store_count = AssetApiUtil.fetchCurrentInventoryCount(siteId,prodTypeId,productId);
							
							// With a threshold of 5, a count of 6 resets the flag so the row can
							// notify again, while a count of 4 leaves it marked as sent.
							if(thresholdCount <= in_store_count){
								assetRepRow.set("ISNOTIFICATIONSENT", false);
							}
							// Every fetched row is queued for update, whether or not its flag
							// changed.
							notifSentDO.updateRow(assetRepRow);
						}
						ResourcesUtil.getInstance().update(notifSentDO); //update the fetched DO
						
						cri = new Criteria(Column.getColumn("AssetReplenishments", "ISNOTIFICATIONSENT"), true, QueryConstants.EQUAL);
						cri   = cri.and(new Criteria(Column.getColumn("AssetReplenishments", "ASSETREPLENISHMENTID"), completedRepIds.toArray(), QueryConstants.NOT_IN));
						sq.setCriteria(cri);
						
						notifSentDO = DataAccessUtil.getInstance().get(sq);
					}
					
				}//Else - notification not enabled : means doesnt want notifications
			}//Else not a valid notification
		}
		catch(Exception e)
		{
			// Any failure is logged and ends the run, skipping the finish log; updates already
			// written stay in place.
			logger.log(Level.SEVERE, "Exception while executing AssetReplenishmentNotificationTask", e);
			return;
		}
		logger.log(Level.INFO, "Finished executing AssetReplenishmentNotificationTask in Thread : {0}", Thread.currentThread().getName());
	}
	
	public void executeTask(TaskContext arg0) throws TaskExecutionException
	{
		
	}

	@Override
	public void stopTask() throws TaskExecutionException {
		
	}
}
