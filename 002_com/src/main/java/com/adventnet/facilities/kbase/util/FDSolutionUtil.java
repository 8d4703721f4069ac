/*
 * Reads and writes knowledge-base solutions and builds topic trees through the persistence layer.
 * Each solution is a Solution row plus rows in SolutionInfo, SolutionCreationInfo,
 * SolutionUpdationInfo, Solution_Keywords, SafetyTips and CheckList. addKB, saveKB and getKB move
 * data between an FDSolutionForm and those tables: comma-separated form fields become numbered
 * SafetyTips or CheckList rows on write and are joined back with ", " on read. Topic trees come
 * from getKBTopics for the roots and getSubTopics for the direct children of a topic. getHierarchy
 * recurses through them into one insertion-ordered map, which getAsArrayList turns into
 * CommonListForm entries on the request. Callers share one lazily created instance from
 * getInstance; the only other static field is the logger.
 */
package com.adventnet.facilities.kbase.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.kbase.form.FDSolutionForm;
import com.adventnet.facilities.workorder.form.WorkorderSolForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

public class FDSolutionUtil {

    private static Logger logger = Logger.getLogger(FDSolutionUtil.class.getName());
    
    /**
     * Stays null until the first getInstance call creates the shared instance.
     */
    private static FDSolutionUtil solutionUtil = null;
    
    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static FDSolutionUtil getInstance(){
        if(solutionUtil == null){
            solutionUtil = new FDSolutionUtil();
        }
        return solutionUtil;
    }
    
    /**
     * Fetches the Solution row by its key and returns TOPICID. When no row exists it throws a
     * ServiceDeskException carrying the ER_NO_DATA_EXISTS error code. The null at the end is
     * reached only when a non-empty result lacks the Solution table.
     */
    public Long getTopic(Long solutionID) throws Exception{

        Row row = new Row("Solution");
        row.set("SOLUTIONID",solutionID);
        DataObject solDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Solution",row);
        if(solDO.isEmpty()){
            ServiceDeskException sde = new ServiceDeskException("Solution does not exist.");
            sde.setErrorCode(HdServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
        }
        else{
            if(solDO.containsTable("Solution")){
                Long topicID = (Long)solDO.getFirstValue("Solution","TOPICID");
                logger.log(Level.FINEST,"SolutionID : {0} topicID : {1}",new Object[]{solutionID,topicID});
                return topicID;        
            }
        }
        logger.log(Level.FINE,"Could not get the topicID for the SolutionID {0}",solutionID);
        return null;
    }
    
    /**
     * A topic with no TopicHierarchy row is treated as a root and yields -1 instead of null.
     * getTopicHierarchy stops its upward walk on that -1.
     */
    public Long getParentTopic(Long topicID) throws Exception{

        Row row = new Row("TopicHierarchy");
        row.set("TOPICID",topicID);
        DataObject topicDO = ResourcesUtil.getInstance().getPersistenceRemote().get("TopicHierarchy",row);
        if(topicDO.containsTable("TopicHierarchy")){
            Long parentTopicID = (Long)topicDO.getFirstValue("TopicHierarchy","PARENTID");
            logger.log(Level.FINEST,"topicID : {0} parent topicID : {1}",new Object[]{topicID,parentTopicID});
            return parentTopicID;        
        }
        else{
            logger.log(Level.FINEST,"No parent topic for the topicID {0}",topicID);            
            return (new Long(-1));
        }
    }
    
    /**
     * Cuts the raw DESCRIPTION to 100 characters with StringUtil and leaves any markup in place,
     * unlike the tag-stripping getTrimmedString further down.
     */
    public String getTrimmedDesc(Long solutionID) throws Exception{
        StringUtil strUtil = new StringUtil();
        Criteria criteria = new Criteria(new Column("Solution","SOLUTIONID"),solutionID,QueryConstants.EQUAL);
        String description = (String)DBUtilities.getInstance().getResultObject("Solution",criteria,"DESCRIPTION");        
        return strUtil.getTrimmedString(description,100);
    }

    /**
     * LASTUPDATEDTIME holds -1 until the solution is saved; any other value counts as updated. The
     * column is expected to hold a value, since it is unboxed directly.
     */
    public boolean isUpdated(Long solutionID) throws Exception{

        Criteria updateCrit = new Criteria(new Column("SolutionInfo","SOLUTIONID"),solutionID,QueryConstants.EQUAL);
        Long updatedTime = (Long)DBUtilities.getInstance().getResultObject("SolutionInfo",updateCrit,"LASTUPDATEDTIME");
        if(updatedTime.longValue() != -1){
            return true;
        }
        return false;        
    }
    
    /**
     * Returns LASTUPDATEDTIME as stored, which can be the -1 that isUpdated treats as never
     * updated.
     */
    public Long getUpdationTime(Long solutionID) throws Exception{

        Criteria updateCrit = new Criteria(new Column("SolutionInfo","SOLUTIONID"),solutionID,QueryConstants.EQUAL);
        return (Long)DBUtilities.getInstance().getResultObject("SolutionInfo",updateCrit,"LASTUPDATEDTIME");
    }

    /**
     * Returns null when the solution has no SolutionUpdationInfo row; saveKB creates that row on
     * the first edit.
     */
    public Long getUpdationAuthor(Long solutionID) throws Exception{

        Criteria updateCrit = new Criteria(new Column("SolutionUpdationInfo","SOLUTIONID"),solutionID,QueryConstants.EQUAL);
        DataObject updateAuthorDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SolutionUpdationInfo",updateCrit);
        if(updateAuthorDO.containsTable("SolutionUpdationInfo")){
            Long updatedBy = (Long)updateAuthorDO.getFirstValue("SolutionUpdationInfo","LASTUPDATEDBY");
            logger.log(Level.FINEST,"updation authorID : {0} solutionID : {1}",new Object[]{updatedBy,solutionID});
            return updatedBy;        
        }
        else{
            logger.log(Level.FINE,"No updation author details. Hence returning null");
            return null;
        }
    }
    
    /**
     * CREATEDTIME is the System.currentTimeMillis value that addKB wrote when the solution was
     * created.
     */
    public Long getCreationTime(Long solutionID) throws Exception{ 

        Criteria createCrit = new Criteria(new Column("SolutionInfo","SOLUTIONID"),solutionID,QueryConstants.EQUAL);
        return (Long)DBUtilities.getInstance().getResultObject("SolutionInfo",createCrit,"CREATEDTIME");
    }
    
    /**
     * Returns null when no SolutionCreationInfo row exists; addKB fills CREATEDBY from the form's
     * owner ID.
     */
    public Long getCreationAuthor(Long solutionID) throws Exception{ 

        Criteria createCrit = new Criteria(new Column("SolutionCreationInfo","SOLUTIONID"),solutionID,QueryConstants.EQUAL);
        DataObject createAuthorDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SolutionCreationInfo",createCrit);
        if(createAuthorDO.containsTable("SolutionCreationInfo")){
            Long createdBy = (Long)createAuthorDO.getFirstValue("SolutionCreationInfo","CREATEDBY");
            logger.log(Level.FINEST,"creation authorID : {0} solutionID : {1}",new Object[]{createdBy,solutionID});
            return createdBy;        
        }
        else{
            logger.log(Level.FINE,"No creation author details. Hence returning null");
            return null;
        }
    }

    /**
     * Returns NOOFHITS as stored; incrementHitCount raises it by one per call.
     */
    public Long getHitCount(Long solutionID) throws Exception{ 

        Criteria viewCrit = new Criteria(new Column("SolutionInfo","SOLUTIONID"),solutionID,QueryConstants.EQUAL);
        Long hits = (Long)DBUtilities.getInstance().getResultObject("SolutionInfo",viewCrit,"NOOFHITS");
        logger.log(Level.FINEST,"solutionID : {0} hits : {1}",new Object[]{solutionID,hits});
        return hits;                
    }
    
    /**
     * Walks from the solution's topic up to the root. Element 0 is a one-entry map of the
     * solution's own topic ID to its name, and each following element is the next ancestor,
     * nearest first. Example: a solution in topic 7, whose parent is 3, where 3 has no hierarchy
     * row. getParentTopic(7) returns 3, so {3: name} is added. getParentTopic(3) returns -1, which
     * adds nothing and ends the loop, giving [{7}, {3}].
     */
    public Vector getTopicHierarchy(Long solutionID) throws Exception{

        logger.entering("SolutionUtil","getTopicHierarchy",solutionID);
        Vector hierarchyVec = new Vector();
        // Each level gets its own one-entry map, so every element carries both the ID and the
        // name.
        LinkedHashMap topicHash = new LinkedHashMap();        

        Long topicID = getTopic(solutionID);
        Criteria criteria = new Criteria(new Column("KB_Topics","TOPICID"),topicID,QueryConstants.EQUAL);
        String topicName = (String)DBUtilities.getInstance().getResultObject("KB_Topics",criteria,"TOPICNAME");
        topicHash.put(topicID,topicName);
        hierarchyVec.add(topicHash);
        Long parentID;
        // The loop ends on the -1 sentinel from getParentTopic; the null test covers a topic ID
        // that getTopic could not read.
        while(topicID != null && topicID.longValue() != -1){
            LinkedHashMap parentTopicHash = new LinkedHashMap();
            parentID = getParentTopic(topicID);
            logger.log(Level.FINEST,"parent topicID for topicID {0} is {1}",new Object[]{topicID,parentID});
            // The -1 of a root is not added, and assigning it to topicID below ends the loop.
            if(parentID.longValue() != -1){
                Criteria parentCriteria = new Criteria(new Column("KB_Topics","TOPICID"),parentID,QueryConstants.EQUAL);
                String parentTopicName = (String)DBUtilities.getInstance().getResultObject("KB_Topics",parentCriteria,"TOPICNAME");
                parentTopicHash.put(parentID,parentTopicName);
                hierarchyVec.add(parentTopicHash);
            }
            topicID = parentID;
        }
        logger.exiting("SolutionUtil","getTopicHierarchy",hierarchyVec);
        return hierarchyVec;
    }
    
    /**
     * Only FIRST_NAME is returned, not a full name.
     */
    public String getAuthorName(Long authorID) throws Exception{
        Criteria criteria = new Criteria(new Column("AaaUser","USER_ID"),authorID,QueryConstants.EQUAL);
        String authorName = (String)DBUtilities.getInstance().getResultObject("AaaUser",criteria,"FIRST_NAME");
        logger.log(Level.FINEST,"authorID : {0} authorName : {1}",new Object[]{authorID,authorName});
        return authorName;
    }
    
    /**
     * Returns root topics, sorted by name ascending, as an insertion-ordered map from TOPICID to
     * TOPICNAME.
     */
    public LinkedHashMap getKBTopics() throws Exception{

        logger.entering("SolutionUtil","getKBTopics");
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("KB_Topics"));        
        // The joined TopicHierarchy.TOPICID is compared with null. Together with the left join
        // below, this picks topics without a hierarchy row, which getParentTopic also treats as
        // roots.
        Criteria criteria = new Criteria(new Column("TopicHierarchy","TOPICID"),null,QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);
        Join join = new Join("KB_Topics","TopicHierarchy",new String[]{"TOPICID"},new String[]{"TOPICID"},Join.LEFT_JOIN);
        sqImpl.addJoin(join);
        SortColumn sortCol = new SortColumn(new Column("KB_Topics","TOPICNAME"),true);
        sqImpl.addSortColumn(sortCol);
        LinkedHashMap topicsHash = getKeyValueMap("KB_Topics",sqImpl,"TOPICID","TOPICNAME");
        logger.exiting("SolutionUtil","getKBTopics",topicsHash);        
        return topicsHash;
    }
    
    /**
     * Returns only the direct children of topicID: the inner join keeps topics whose hierarchy row
     * names topicID as PARENTID. Children are sorted by name, and getHierarchy recurses for deeper
     * levels.
     */
    public LinkedHashMap getSubTopics(Long topicID) throws Exception{
        
        logger.entering("SolutionUtil","getSubTopics",topicID);
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("KB_Topics"));
        Criteria topicCrit = new Criteria(new Column("TopicHierarchy","PARENTID"),topicID,QueryConstants.EQUAL);
        sqImpl.setCriteria(topicCrit);
        Join join = new Join("KB_Topics","TopicHierarchy",new String[]{"TOPICID"},new String[]{"TOPICID"},Join.INNER_JOIN);
        sqImpl.addJoin(join);
        SortColumn sortCol = new SortColumn(new Column("KB_Topics","TOPICNAME"),true);
        sqImpl.addSortColumn(sortCol);        
        LinkedHashMap subTopicsHash = getKeyValueMap("KB_Topics",sqImpl,"TOPICID","TOPICNAME");
        logger.exiting("SolutionUtil","getSubTopics",subTopicsHash);
        return subTopicsHash;
    }

    /**
     * Calls getHierarchy at level 0, with indentation, for each key of the input map; the values
     * are not used. One topicHier map is shared across the calls, so every tree builds up in it in
     * input order. The result is that shared map, or a new empty map when the input is empty.
     */
    public LinkedHashMap getAllTopicsWithHierarchy(LinkedHashMap topicsTreeMap) throws Exception{
        
        logger.entering("SolutionUtil","getAllTopicsWithHierarchy",topicsTreeMap);
        LinkedHashMap subTopics = new LinkedHashMap();
        LinkedHashMap topicHier = new LinkedHashMap();
        Set topicsSet = topicsTreeMap.entrySet();
        Iterator topicsIt = topicsSet.iterator();
        while(topicsIt.hasNext()){
            Map.Entry entry = (Map.Entry)topicsIt.next();
            Long topicID =(Long) entry.getKey();
            logger.log(Level.FINEST,"getAllTopicsWithHierarchy : getKey : {0}",topicID);
            subTopics = getHierarchy(topicID,topicHier,0,true);
        }
        logger.exiting("SolutionUtil","getAllTopicsWithHierarchy",subTopics);
        return subTopics;
    }
    
    /**
     * Builds a depth-first, pre-order listing: the topic is put first, then each child at level+1,
     * so a parent always comes before its descendants. The map passed in is changed in place and
     * also returned. Example: root A with child B, and B with child C, gives A, then B with one
     * indent block, then C with two. A topic ID already present keeps its original position,
     * because LinkedHashMap re-insertion does not reorder.
     */
    public LinkedHashMap getHierarchy(Long topicID,LinkedHashMap topicHier,int level,boolean isIndented) throws Exception{
        
        logger.entering("SolutionUtil","getHierarchy",new Object[]{topicID,topicHier,new Integer(level)});
        Criteria criteria = new Criteria(new Column("KB_Topics","TOPICID"),topicID,QueryConstants.EQUAL);
        String str = (String)DBUtilities.getInstance().getResultObject("KB_Topics",criteria,"TOPICNAME");
        // Only the markup prefix is URL-encoded (indent blocks plus the HTML bullet and
        // non-breaking-space entities); the topic name is appended as stored.
        if(isIndented)
            topicHier.put(topicID,indentSubTopics(level)+URLEncoder.encode("&#8226;&nbsp;","UTF-8")+str);          
        else
            topicHier.put(topicID,str);
        
        // Each visited topic costs two queries, one for its name and one for its children.
        LinkedHashMap subTopicsHash = getSubTopics(topicID);
        logger.log(Level.FINEST,"subTopicsHash for the topicID : {0} is : {1} topicHier : {2} level : {3}",new Object[]{topicID,subTopicsHash,topicHier,new Integer(level)});
        Set subtopicsSet = subTopicsHash.entrySet();
        Iterator subtopicsIt = subtopicsSet.iterator();
        while(subtopicsIt.hasNext()){
            Map.Entry entry = (Map.Entry)subtopicsIt.next();
            Long subtopicID =(Long) entry.getKey();
            logger.log(Level.FINEST,"subTopics : getKey : {0}",subtopicID);
            getHierarchy(subtopicID,topicHier,level+1,isIndented);
        }
        logger.exiting("SolutionUtil","getHierarchy",topicHier);
        return topicHier;
    }
    
    /**
     * Returns level copies of the URL-encoded block of three non-breaking spaces; level 0 or a
     * negative level gives an empty string. Because the copies are identical, prepending gives the
     * same result as appending.
     */
    public String indentSubTopics(int level) throws Exception{
        
        logger.entering("SolutionUtil","indentSubTopics",new Integer(level));
        String indent = new String();
        for(int i=0;i<level;i++){
            indent = URLEncoder.encode("&nbsp;&nbsp;&nbsp;","UTF-8")+indent;            
        }
        logger.exiting("SolutionUtil","indentSubTopics",indent);
        return indent;
    }
        
    /**
     * Adds a select-all column to the caller's query object itself, since sq and sqImpl are the
     * same object. It then runs the query and maps keyCol to valueCol for each row of tableName,
     * in the order returned. Rows of joined tables are fetched but ignored. When two rows share a
     * key, the later value replaces the earlier one, but the key keeps its first position.
     */
    public LinkedHashMap getKeyValueMap(String tableName,SelectQuery sqImpl,String keyCol,String valueCol) throws Exception{

        logger.entering("SolutionUtil","getKeyValueMap",new Object[]{tableName,sqImpl,keyCol,valueCol});
        LinkedHashMap hash = new LinkedHashMap();
        SelectQuery sq = sqImpl;
        // A null table name with "*" asks for every column of the query's tables rather than of
        // one table.
        sq.addSelectColumn(new Column(null,"*"));
        DataObject topicDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINEST,"Topic DO is {0}",topicDO);
        Iterator it = null;
        Row row = null;
        it = topicDO.getRows(tableName);
        int i = 0;
        while(it.hasNext()){
            row = (Row)it.next();
            if(row != null){
                hash.put(row.get(keyCol),row.get(valueCol));
            }
        }    
        logger.exiting("SolutionUtil","getKeyValueMap",hash);
        return hash;
    }
    
    /**
     * Turns each entry into a CommonListForm in map order, using the String value as the name and
     * key.toString() as the ID. The request attribute is set only when at least one entry exists,
     * so an empty map leaves the attribute absent rather than holding an empty list.
     */
    public void getAsArrayList(LinkedHashMap treeMap,HttpServletRequest request,String arrayName){

        logger.entering("SolutionUtil","getAsArrayList",new Object[]{treeMap,request,arrayName});
        ArrayList arrayList = new ArrayList();
        Set treeSet = treeMap.entrySet();
        Iterator treeIt = treeSet.iterator();
        while(treeIt.hasNext()){
            Map.Entry entry = (Map.Entry)treeIt.next();
            Object id = entry.getKey();
            String str = (String)entry.getValue();
            CommonListForm f = new CommonListForm();
            f.setName(str);
            f.setId(id.toString());
            arrayList.add(f);
        }
        if(arrayList.size() > 0){
            request.setAttribute(arrayName,arrayList); 
        }      
        logger.exiting("SolutionUtil","getAsArrayList");
    }
    
    public String getTopicName(Long topicID) throws Exception{
        Criteria criteria = new Criteria(new Column("KB_Topics","TOPICID"),topicID,QueryConstants.EQUAL);
        String topicName = (String)DBUtilities.getInstance().getResultObject("KB_Topics",criteria,"TOPICNAME");
        logger.log(Level.FINEST,"topicID : {0} topicName : {1}",new Object[]{topicID,topicName});
        return topicName;
    }
    
    /**
     * A size of -1 is changed to 0, so the count returned is never negative.
     */
    public int getSolutionCount(Long topicID) throws Exception{
        Criteria topicCrit = new Criteria(new Column("Solution","TOPICID"),topicID,QueryConstants.EQUAL);
        DataObject solutionDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Solution",topicCrit);
        int count = solutionDO.size("Solution");    
        if(count == -1){
            count = 0;
        }    
        logger.log(Level.FINEST,"No. of Solutions available under the topicID : {0} is {1}",new Object[]{topicID,new Integer(count)});
        return count;
    }        
    
/**
 * Returns the whole subtree of topicID, starting with topicID itself, as plain names without
 * indentation, using a fresh map.
 */
public LinkedHashMap getSubTopicsWithHierarchy(Long topicID) throws Exception{
        
    logger.entering("SolutionUtil","getSubTopicsWithHierarchy",topicID);
    LinkedHashMap subTopics = new LinkedHashMap();
    LinkedHashMap topicHier = new LinkedHashMap();
    subTopics = getHierarchy(topicID,topicHier,0,false);
    logger.exiting("SolutionUtil","getAllTopicsWithHierarchy",subTopics);
    return subTopics;
    }    
  /**
   * Replaces the solution links of one work order. When sollist has content, every
   * Solution_WorkOrder row of that work order is deleted first, and each comma-separated ID then
   * becomes a new row. Example: "12,15" removes the old links and adds (wo,12) and (wo,15). A null
   * or blank list deletes nothing and passes an empty DataObject to add.
   */
  public DataObject addworkordersol(ActionForm form,HttpServletRequest request) 
    throws Exception{
		WorkorderSolForm wosolForm = (WorkorderSolForm) form;
                Row Worksolrow = null;
                String workordervalues = wosolForm.getSollist();
                Long workorderid = wosolForm.getWorkOrderID();
  		DataObject WorkSolDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();                
                if ((workordervalues != null) && !(workordervalues.trim().equals("")))
		{
		 Criteria crit = new Criteria(new Column("Solution_WorkOrder","WORKORDERID"), workorderid,QueryConstants.EQUAL);
		 ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);

                  // The items are not trimmed, so "12, 15" passes " 15" to new Long, which throws
                  // NumberFormatException.
                  String WorkSolArray[] = workordervalues.trim().split(",");
                  for(int i = 0; i < WorkSolArray.length; i++){
                    Worksolrow = new Row("Solution_WorkOrder");
                    String solutionid = WorkSolArray[i];
                    Worksolrow.set("WORKORDERID",workorderid);
                    Worksolrow.set("SOLUTIONID",new Long(solutionid));
                    WorkSolDO.addRow(Worksolrow);
                    }
                    }
                DataObject woSolAdded = ResourcesUtil.getInstance().getPersistenceRemote().add(WorkSolDO); 
                return woSolAdded;
	}
    /**
     * Passes a null type, so SOLUTIONTYPE comes from the form.
     */
    public DataObject addKB(ActionForm form,Long userId,HttpServletRequest request) throws Exception{
        return addKB(form,userId,request,null);
    }
    /**
     * Builds the Solution row and its dependent rows in one DataObject and stores them with a
     * single add. It then rewrites the description's image URLs now that the ID exists, and adds
     * any attachments. The DataObject returned from add is returned, with its description updated.
     */
    public DataObject addKB(ActionForm form,Long userId,HttpServletRequest request,String type) throws Exception{

        logger.entering("SolutionAction","addKB",form);
        FDSolutionForm solForm = (FDSolutionForm)form;
        String title = solForm.getTitle();
        logger.log(Level.FINEST,"title : {0}",title);
        String resolution = solForm.getResolution();
        String solutiontype = solForm.getSolutiontype();
        String checklist = solForm.getChecklisttitle();
        String safetytips = solForm.getSafetytitle();
        logger.log(Level.FINEST,"resolution : {0}",resolution);
        Long topicID = solForm.getTopicID();
        logger.log(Level.FINEST,"topicID : {0}",topicID);
        Long owner = solForm.getOwnerID();
        logger.log(Level.FINEST,"owner : {0}",owner);
        String isPublic = solForm.getIsPublic();
        logger.log(Level.FINEST,"isPublic : {0}",isPublic);
        String keywords = solForm.getKeywords();
        logger.log(Level.FINEST,"keywords : {0}",keywords);

        DataObject kbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row kbRow = new Row("Solution");
        kbRow.set("TITLE",title);
        kbRow.set("DESCRIPTION",resolution);
        kbRow.set("TOPICID",topicID);
        // A type of "WORKAROUND" overrides the form and is stored as "WorkAround". Otherwise only
        // the values "Solution", "Checklist" and "Safetytips" are copied, and any other value
        // leaves SOLUTIONTYPE unset.
        if(type != null && "WORKAROUND".equals(type)) {
            kbRow.set("SOLUTIONTYPE", "WorkAround");
        }
        else if(solutiontype != null && "Solution".equals(solutiontype)) {
            kbRow.set("SOLUTIONTYPE", solutiontype);
        }
        else if(solutiontype != null && "Checklist".equals(solutiontype)) {
            kbRow.set("SOLUTIONTYPE", solutiontype);
        }
        else if(solutiontype != null && "Safetytips".equals(solutiontype)) {
            kbRow.set("SOLUTIONTYPE", solutiontype);
        }
        kbDO.addRow(kbRow);
       
        // Each comma-separated safety tip becomes a row with ORDERID 1..n in input order; for
        // example "Gloves,Mask" gives (Gloves,1) and (Mask,2). Items are not trimmed here, unlike
        // in saveKB, so "Gloves, Mask" stores " Mask".
        if(solutiontype != null && (safetytips !=null) && !safetytips.equals("") && ("Safetytips".equals(solutiontype))) {
            Row kbsafetytipRow = null;
            String SafetyTipsArray[] = safetytips.trim().split(",");
            for(int i = 0; i < SafetyTipsArray.length; i++){
                kbsafetytipRow = new Row("SafetyTips");
                String safetytipsvalues = SafetyTipsArray[i];
                // SOLUTIONID is copied from the Solution row of this same DataObject, because this
                // code assigns no ID before the add.
                kbsafetytipRow.set("SOLUTIONID",kbRow.get("SOLUTIONID"));
                kbsafetytipRow.set("TITLE",safetytipsvalues);
                kbsafetytipRow.set("ORDERID",(new Long(i+1)) );
                kbDO.addRow(kbsafetytipRow);
            }
        }
        
        // Follows the same rules as the safety tips above, but writes CheckList rows and applies
        // only when the type is "Checklist".
        if(solutiontype != null && (checklist !=null) && !checklist.equals("") && ("Checklist".equals(solutiontype))) {
            Row kbchecklistRow = null;
            String ChecklistArray[] = checklist.trim().split(",");
            for(int i = 0; i < ChecklistArray.length; i++){
                kbchecklistRow = new Row("CheckList");
                String checklistvalues = ChecklistArray[i];
                kbchecklistRow.set("SOLUTIONID",kbRow.get("SOLUTIONID"));
                kbchecklistRow.set("TITLE",checklistvalues);
                kbchecklistRow.set("ORDERID",(new Long(i+1)) );
                kbDO.addRow(kbchecklistRow);
            }
        }
       
        Row kbInfoRow = new Row("SolutionInfo");
        kbInfoRow.set("SOLUTIONID",kbRow.get("SOLUTIONID"));
        kbInfoRow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
        // Any non-null isPublic value, such as the checkbox value "on" that getKB sets, stores
        // true; otherwise ISPUBLIC is left unset.
        if(isPublic != null){
            kbInfoRow.set("ISPUBLIC",new Boolean(true));
        }
        kbDO.addRow(kbInfoRow);

        Row kbCreateRow = new Row("SolutionCreationInfo");
        kbCreateRow.set("SOLUTIONID",kbRow.get("SOLUTIONID"));
        kbCreateRow.set("CREATEDBY",owner);
        kbDO.addRow(kbCreateRow);

        // The whole keyword string is stored trimmed as one row. Only null is skipped, so an empty
        // string still adds a row; saveKB skips blank keywords.
        if(keywords != null){
            Row keyRow = new Row("Solution_Keywords");
            keyRow.set("SOLUTIONID",kbRow.get("SOLUTIONID"));
            keyRow.set("KEYWORD",keywords.trim());
            kbDO.addRow(keyRow);
        }

        DataObject kbAdded = ResourcesUtil.getInstance().getPersistenceRemote().add(kbDO); 
        logger.exiting("SolutionAction","addKB",kbAdded);

        // The Solution row is re-read from the add result because updateImageURLInData needs the
        // SOLUTIONID, which exists only after the add. The second update call stores the rewritten
        // description.
        kbRow = kbAdded.getFirstRow("Solution");
        String desc = (String)kbRow.get("DESCRIPTION");
        desc = SDUtil.updateImageURLInData(request,desc,kbRow.get("SOLUTIONID"));
        kbRow.set("DESCRIPTION",desc);
        kbAdded.updateRow(kbRow);
        ResourcesUtil.getInstance().getPersistenceRemote().update(kbAdded);        
        
        String attachments = solForm.getAttachments();
        String attSize = solForm.getAttSize();
        
        // Attachments are filed under the module name "Solutions", keyed by the new solution ID
        // and stamped with the current time.
        if((attachments != null) && !attachments.equals("")){
            AttachmentUtil aUtil = AttachmentUtil.getInstance();
            Long solId = (Long)kbRow.get("SOLUTIONID");
            aUtil.addAttachments(attachments,attSize,"Solutions",userId,solId,System.currentTimeMillis());
        }
        return kbAdded;
    }
    
    /**
     * Loads every table of the "SolutionInfo" personality for the solution, or throws
     * ER_NO_DATA_EXISTS when nothing is found. All edits are made in memory and stored by one
     * update at the end. SOLUTIONTYPE and the creation info are not changed here.
     */
    public DataObject saveKB(Long solutionID,ActionForm form,Long userId,HttpServletRequest request) throws Exception{

        logger.entering("SolutionAction","saveKB",form );
        FDSolutionForm solForm = (FDSolutionForm)form;
        String title = solForm.getTitle();
        logger.log(Level.FINEST,"title : {0}",title);
        String checklist = solForm.getChecklisttitle();
        String safetytips = solForm.getSafetytitle();
        String resolution = solForm.getResolution();
        logger.log(Level.FINEST,"resolution : {0}",resolution);
        Long topicID = solForm.getTopicID();
        logger.log(Level.FINEST,"topicID : {0}",topicID);
        Long lastModifiedBy = solForm.getLastModifiedBy();
        logger.log(Level.FINEST,"lastModifiedBy : {0}",lastModifiedBy);
        String isPublic = solForm.getIsPublic();
        logger.log(Level.FINEST,"isPublic : {0}",isPublic);
        String keywords = solForm.getKeywords();
        logger.log(Level.FINEST,"keywords : {0}",keywords);
        Row row = new Row("Solution");
        row.set("SOLUTIONID",solutionID);

        DataObject kbDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SolutionInfo",row); 
        if(kbDO.isEmpty()){
            ServiceDeskException sde = new ServiceDeskException("Solution does not exist.");
            sde.setErrorCode(HdServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
        }
        // Existing safety tips and checklist items are always removed before being rebuilt from
        // the form, whatever the type. This restarts ORDERID at 1, and a blank field leaves the
        // list empty.
        Criteria crit = new Criteria(new Column("SafetyTips","SOLUTIONID"), solutionID,QueryConstants.EQUAL);
		kbDO.deleteRows("SafetyTips",crit);

        crit = new Criteria(new Column("CheckList","SOLUTIONID"),solutionID,QueryConstants.EQUAL);
		kbDO.deleteRows("CheckList",crit);

        if(kbDO.containsTable("Solution")){
            kbDO.set("Solution","TITLE",title);
            kbDO.set("Solution","DESCRIPTION",resolution);
            kbDO.set("Solution","TOPICID",topicID);
        }
        // A creation time of 0 is used as the attachment time when the loaded data has no
        // SolutionInfo table.
        Long solCreateTime = new Long(0);
        if( (safetytips !=null) && !safetytips.equals("") ){
            Row kbsafetytipRow = null;
            // Items are trimmed here, so "Gloves, Mask" stores "Mask" with ORDERID 2.
            String SafetyTipsArray[] = safetytips.trim().split(",");
            for(int i = 0; i < SafetyTipsArray.length; i++){
                kbsafetytipRow = new Row("SafetyTips");
                String safetytipsvalues = SafetyTipsArray[i].trim();
                kbsafetytipRow.set("SOLUTIONID",solutionID);
                kbsafetytipRow.set("TITLE",safetytipsvalues);
                kbsafetytipRow.set("ORDERID",(new Long(i+1)));
                kbDO.addRow(kbsafetytipRow);
            }
        }

        if( (checklist !=null) && !checklist.equals("")) {
            Row kbchecklistRow = null;
            String ChecklistArray[] = checklist.trim().split(",");
            for(int i = 0; i < ChecklistArray.length; i++){
                kbchecklistRow = new Row("CheckList");
                String checklistvalues = ChecklistArray[i].trim();
                kbchecklistRow.set("SOLUTIONID",solutionID);
                kbchecklistRow.set("TITLE",checklistvalues);
                kbchecklistRow.set("ORDERID",(new Long(i+1)) );
                kbDO.addRow(kbchecklistRow);
            }
        }
        // Setting LASTUPDATEDTIME makes isUpdated return true from now on. ISPUBLIC is written
        // explicitly as false when the checkbox is absent, whereas addKB leaves it unset.
        if(kbDO.containsTable("SolutionInfo")){
            solCreateTime =(Long)kbDO.getFirstValue("SolutionInfo", "CREATEDTIME");
            kbDO.set("SolutionInfo","LASTUPDATEDTIME",new Long(System.currentTimeMillis()));
            if(isPublic != null){
                kbDO.set("SolutionInfo","ISPUBLIC",new Boolean(true));
            }
            else{
                kbDO.set("SolutionInfo","ISPUBLIC",new Boolean(false));
            }            
        }
        // The existing updater row is changed, or one is created on the first edit of the
        // solution.
        if(kbDO.containsTable("SolutionUpdationInfo")){
            kbDO.set("SolutionUpdationInfo","LASTUPDATEDBY",lastModifiedBy);
        }
        else{
            Row updationRow = new Row("SolutionUpdationInfo");
            updationRow.set("SOLUTIONID",solutionID);
            updationRow.set("LASTUPDATEDBY",lastModifiedBy);
            kbDO.addRow(updationRow);
        }
        // Image URLs in the new description are rewritten using the existing SOLUTIONID before the
        // update.
        Row kbRow = kbDO.getFirstRow("Solution");
        String desc = (String)kbRow.get("DESCRIPTION");
        desc = SDUtil.updateImageURLInData(request,desc,kbRow.get("SOLUTIONID"));
        kbRow.set("DESCRIPTION",desc);
        kbDO.updateRow(kbRow);        
        
        // Keywords are always replaced rather than merged: old rows go, and one trimmed row is
        // added when the field is not blank. A null or blank field removes every keyword row.
        if(keywords != null && !(keywords.trim()).equals("")){
            if(kbDO.containsTable("Solution_Keywords")){
                crit = new Criteria(new Column("Solution_Keywords","SOLUTIONID"),solutionID,QueryConstants.EQUAL);
                kbDO.deleteRows("Solution_Keywords",crit);                
            }
            Row keyRow = new Row("Solution_Keywords");
            keyRow.set("SOLUTIONID",solutionID);
            keyRow.set("KEYWORD",keywords.trim());
            kbDO.addRow(keyRow);
        }
        else{
            if(kbDO.containsTable("Solution_Keywords")){
                crit = new Criteria(new Column("Solution_Keywords","SOLUTIONID"),solutionID,QueryConstants.EQUAL);
                kbDO.deleteRows("Solution_Keywords",crit);
            }
        }
        
        String attachments = solForm.getAttachments();
        String attSize = solForm.getAttSize(); 
        
        // Unlike addKB, attachments are stamped with the solution's creation time rather than the
        // current time. They are stored before the update call below.
        if((attachments != null) && !attachments.equals("")){
            AttachmentUtil.getInstance().addAttachments(attachments,attSize,"Solutions",userId,solutionID,solCreateTime.longValue());
        }
        
        DataObject kbUpdated = ResourcesUtil.getInstance().getPersistenceRemote().update(kbDO); 
        logger.exiting("SolutionAction","saveKB",kbUpdated);
        return kbUpdated;
    }
    
    /**
     * Loads the same personality as saveKB and throws ER_NO_DATA_EXISTS when it is empty. Values
     * are copied both into the form, for editing, and into a Hashtable, for display. A Hashtable
     * rejects null values, which is why most puts are guarded by null checks. The form setters
     * still receive nulls, so empty fields are cleared.
     */
    public Hashtable getKB(Long solutionID,ActionForm form) throws Exception{

        logger.entering("SolutionAction","getKB",solutionID);
        Hashtable kbContents = new Hashtable();
        FDSolutionForm solForm = (FDSolutionForm)form;
        Row row = new Row("Solution");
        row.set("SOLUTIONID",solutionID);
       
        DataObject kbDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SolutionInfo",row);
        if(kbDO.isEmpty()){
            ServiceDeskException sde = new ServiceDeskException("Solution does not exist.");
            sde.setErrorCode(HdServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
        }
        
        kbContents.put("SOLUTIONID",solutionID);
        if(kbDO.containsTable("Solution")){
            String title = (String)kbDO.getFirstValue("Solution","TITLE");
            solForm.setTitle(title);
            if(title != null){
                kbContents.put("TITLE",title);
            }
            String resolution = (String)kbDO.getFirstValue("Solution","DESCRIPTION");
            solForm.setResolution(resolution);
            if(resolution != null){
                kbContents.put("RESOLUTION",resolution);
            }
            String solType = (String)kbDO.getFirstValue("Solution","SOLUTIONTYPE");
            logger.log(Level.FINE, "solType::::::::{0}", solType);
            if(solType != null){
                kbContents.put("SOLUTIONTYPE",solType);
            }
            Long topicID = (Long)kbDO.getFirstValue("Solution","TOPICID");
            solForm.setTopicID(topicID);
            solForm.setSolutiontype(solType);
        }
        if(kbDO.containsTable("SolutionInfo")){
            Long createdTime =(Long) kbDO.getFirstValue("SolutionInfo","CREATEDTIME");
            if(createdTime != null){
                kbContents.put("CREATEDTIME",createdTime);
            }
            Long updatedTime =(Long) kbDO.getFirstValue("SolutionInfo","LASTUPDATEDTIME");
            // The -1 sentinel is left out, so UPDATEDTIME appears only for solutions that have
            // been saved after creation.
            if(((updatedTime != null) && (updatedTime.longValue() != -1)) && (updatedTime != null) ){
                kbContents.put("UPDATEDTIME",updatedTime);
            }
            // True becomes the form value "on" and the string "true"; false clears the form field
            // to null. This matches addKB and saveKB, which test the field only for non-null.
            boolean isPublic =(Boolean)kbDO.getFirstValue("SolutionInfo","ISPUBLIC");
            if(isPublic){
                kbContents.put("ISPUBLIC","true");
                solForm.setIsPublic("on");
            }
            else{
                kbContents.put("ISPUBLIC","false");
                solForm.setIsPublic(null);
            }
        }
        
        // Tips are joined with ", " in the order the rows come back; ORDERID is not used to sort.
        // Rows Gloves and Mask give "Gloves, Mask", which saveKB splits on commas and trims back
        // into the same items.
        if(kbDO.containsTable("SafetyTips")) {
            String safetywords = null;
            boolean isFirst = true;
            Iterator it = kbDO.getRows("SafetyTips");
            while(it.hasNext()){
                Row safetyRow = (Row)it.next();
                String safetyword = (String)safetyRow.get("TITLE");
                if(!isFirst){
                    safetywords = safetywords + ", " + safetyword;
                }
                else{
                    safetywords = safetyword;
                }
                isFirst = false;
            }
            if(safetywords != null){
                kbContents.put("SAFETYTITLE",safetywords);
            }
            solForm.setSafetytitle(safetywords);
        }
        
        if(kbDO.containsTable("CheckList")) {
            String checklistwords = null;
            boolean isFirst = true;
            Iterator it = kbDO.getRows("CheckList");
            while(it.hasNext()){
                Row checklistRow = (Row)it.next();
                String checklistword = (String)checklistRow.get("TITLE");
                if(!isFirst){
                    checklistwords = checklistwords + ", " + checklistword;
                }
                else{
                    checklistwords = checklistword;
                }
                isFirst = false;
            }
            if(checklistwords != null){
                kbContents.put("CHECKLISTTITLE",checklistwords);
            }
            solForm.setChecklisttitle(checklistwords);
        }
      
        // Both the owner's first name and the owner's ID are exposed, so the ID survives even when
        // the name lookup returns nothing.
        if(kbDO.containsTable("SolutionCreationInfo")){
            Long owner = (Long)kbDO.getFirstValue("SolutionCreationInfo","CREATEDBY");
            Criteria ownCrit = new Criteria(new Column("AaaUser","USER_ID"),owner,QueryConstants.EQUAL);
            String userName = (String)DBUtilities.getInstance().getResultObject("AaaUser",ownCrit,"FIRST_NAME");
            kbContents.put("OWNER",userName);
            kbContents.put("OWNERID",owner);
        }

        if(kbDO.containsTable("SolutionUpdationInfo")){
            Long lastModifiedBy = (Long)kbDO.getFirstValue("SolutionUpdationInfo","LASTUPDATEDBY");
            Criteria updaterCrit = new Criteria(new Column("AaaUser","USER_ID"),lastModifiedBy,QueryConstants.EQUAL);
            String userName = (String)DBUtilities.getInstance().getResultObject("AaaUser",updaterCrit,"FIRST_NAME");
            kbContents.put("UPDATEDBY",userName);
            kbContents.put("UPDATERID",lastModifiedBy);
        }

        if(kbDO.containsTable("Solution_Keywords")){
            String keywords = null;
            boolean isFirst = true;
            Iterator it = kbDO.getRows("Solution_Keywords");
            while(it.hasNext()){
                Row keyRow = (Row)it.next();
                String keyword = (String)keyRow.get("KEYWORD");
                if(!isFirst){
                    keywords = keywords + ", " + keyword;
                }
                else{
                    keywords = keyword;
                }
                isFirst = false;
            }
            if(keywords != null){
                kbContents.put("KEYWORDS",keywords);
            }
            solForm.setKeywords(keywords);
        }
                
        // Attachment details are always added under the same "Solutions" module key that addKB and
        // saveKB write with.
        kbContents.put("attachmentDetails",getAttachmentDetails(solutionID));
        
        logger.exiting("SolutionAction","getKB",kbContents);
        return kbContents;
    }

    /**
     * Lists the solutions in one topic that have the given type, left-joined to KB_Topics. The
     * result is a HashMap keyed by SOLUTIONID, so it has no order. Each value is a map holding
     * solType, solTitle, topicname and values, the last filled by getsolutiontype.
     */
    public HashMap getsolutiondetails(Long topicid, String stype) throws Exception {
        
        String tableName = "Solution";
        String tableName1 = "KB_Topics";        
        HashMap Solutionvalues = new HashMap();
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		    String[] basecolumns1 = {"TOPICID"};
            String[] basecolumns2 = {"TOPICID"};
            Join join2 = new Join(tableName,tableName1,basecolumns1,basecolumns2,Join.LEFT_JOIN);			
            sq.addJoin(join2);
		sq.addSelectColumn(new Column(tableName, "*"));		
		sq.addSelectColumn(new Column(tableName1, "*"));
		Criteria c = new Criteria(new Column(tableName, "TOPICID"), topicid,QueryConstants.EQUAL);
		Criteria c1 = new Criteria(new Column(tableName, "SOLUTIONTYPE"), stype,QueryConstants.EQUAL);
		c = c.and(c1);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator domains = dObject.getRows(tableName);
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			long topicids = (Long) row.get("TOPICID");
            
            Long Solutionid = (Long) row.get("SOLUTIONID");
            String solName=(String) row.get("SOLUTIONTYPE");
            String solTit=(String) row.get("TITLE");
            // Rows of type "Solution" are skipped, so only typed entries whose items live in
            // SafetyTips or CheckList are returned.
            if((Solutionid!=null) && !(solName.equals("Solution"))){
                HashMap solhash = new HashMap();
                solhash.put("solType",solName);
                solhash.put("solTitle",solTit);
                // The topic name is found by scanning every joined KB_Topics row for a TOPICID
                // equal to this solution's; a later match would overwrite an earlier one.
                if (dObject.containsTable(tableName1)) {
                    Iterator topicdomains = dObject.getRows(tableName1);
                    while (topicdomains.hasNext()) {
                        Row topicrow = (Row) topicdomains.next();
                        if (topicrow.get("TOPICID") != null) {
                        long topicid1 = (Long)topicrow.get("TOPICID");

                        String topicName = (String) topicrow.get("TOPICNAME");               
                        if ( topicid1 == topicids ) 
                            solhash.put("topicname",topicName);                                            
                            
                        }
                    }
                }
            solhash = getsolutiontype(Solutionid,solhash);
            Solutionvalues.put(Solutionid,solhash);
            }
        }
        logger.log(Level.FINE, "Solutionvalues:::::::::{0}", Solutionvalues);
        return Solutionvalues;
    }
    /**
     * Reads the SafetyTips table when solType is "Safetytips" and CheckList for anything else,
     * including null and "WorkAround". The item titles are joined with ", " into the "values" key,
     * which is an empty string when no rows exist. The map passed in is changed and returned.
     */
    public HashMap getsolutiontype(Long solID,HashMap solhash) throws Exception {
         String stype = "";
         Object soltype = solhash.get("solType");
         stype = (String)soltype;
         String tableName =  null;  
         if((stype != null) && ("Safetytips".equals(stype))) { 
             tableName = "SafetyTips"; 
         }
         else {  
             tableName = "CheckList";
         }
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));		
		sq.addSelectColumn(new Column(tableName, "*"));
		Criteria c = new Criteria(new Column(tableName, "SOLUTIONID"), solID,QueryConstants.EQUAL);		
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		String solword = "";
		boolean isFirst = true;        
        Iterator domains = dObject.getRows(tableName);
        while(domains.hasNext()){
          Row row = (Row)domains.next();
          Long solutionid = (Long)row.get("SOLUTIONID");
          String solwords = (String)row.get("TITLE");	
              if(!isFirst){
                    solword = solword + ", " + solwords;
			  }
			  else{
                    solword = solwords;
                  }
              isFirst = false;
          }
          solhash.put("values",solword);
          return solhash;
    }

    
    /**
     * Starts from fromtable, which must have WORKORDERID and SOLUTIONID columns like the
     * Solution_WorkOrder rows written by addworkordersol. It keeps the work order's links whose
     * solution has the given type and left-joins Solution and KB_Topics. It builds the same
     * per-solution maps as getsolutiondetails but does not skip "Solution"-type rows.
     */
    public HashMap getsafetyandchecklist(Long woid,String stype,String fromtable) throws Exception {
         
        String tableName =  fromtable;  
        String tableName1 = "Solution";
        String tableName2 = "KB_Topics";    
        HashMap Solutionvalues = new HashMap();
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
            String[] basecolumns = {"SOLUTIONID"};
            Join join1 = new Join(tableName,tableName1,basecolumns,basecolumns,Join.LEFT_JOIN);			
            sq.addJoin(join1);
		    String[] basecolumns1 = {"TOPICID"};
            String[] basecolumns2 = {"TOPICID"};
            Join join2 = new Join(tableName1,tableName2,basecolumns1,basecolumns2,Join.LEFT_JOIN);			
            sq.addJoin(join2);
		sq.addSelectColumn(new Column(tableName, "*"));
		sq.addSelectColumn(new Column(tableName1, "*"));	
        sq.addSelectColumn(new Column(tableName2, "*"));	
		Criteria c = new Criteria(new Column(tableName, "WORKORDERID"), woid,QueryConstants.EQUAL);
		Criteria c1 = new Criteria(new Column(tableName1, "SOLUTIONTYPE"), stype,QueryConstants.EQUAL);
		c = c.and(c1);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        // The loop walks the Solution rows of the result rather than the link rows, producing one
        // entry per solution keyed by SOLUTIONID.
        if (dObject.containsTable(tableName1)) {
		Iterator domains = dObject.getRows(tableName1);
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			Long Solutionid = (Long) row.get("SOLUTIONID");
			long topicid = (Long) row.get("TOPICID");
            String solName=(String) row.get("SOLUTIONTYPE");
            String solTit=(String) row.get("TITLE");           
                if(Solutionid!=null){
                HashMap solhash = new HashMap();
                solhash.put("solType",solName);
                solhash.put("solTitle",solTit);
                if (dObject.containsTable(tableName2)) {
                    Iterator topicdomains = dObject.getRows(tableName2);
                    while (topicdomains.hasNext()) {
                        Row topicrow = (Row) topicdomains.next();
                        if (topicrow.get("TOPICID") != null) {
                        long topicid1 = (Long)topicrow.get("TOPICID");
                        String topicName = (String) topicrow.get("TOPICNAME");               
                        if ( topicid1 == topicid )  {
                            solhash.put("topicname",topicName); 
                        }
                        }
                    }                    
                }
            solhash = getsolutiontype(Solutionid,solhash);
            Solutionvalues.put(Solutionid,solhash);
            }
        }
        }
        return Solutionvalues;
    }
    
    /**
     * Loads the solution's personality, or throws ER_NO_DATA_EXISTS, and adds one to NOOFHITS; for
     * example 4 becomes 5. Nothing happens when the SolutionInfo table is missing from the result.
     */
    public void incrementHitCount(Long solutionID) throws Exception{
        Row row = new Row("Solution");
        row.set("SOLUTIONID",solutionID);
        DataObject kbDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SolutionInfo",row);
        if(kbDO.isEmpty()){
            ServiceDeskException sde = new ServiceDeskException("Solution does not exist.");
            sde.setErrorCode(HdServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
        }

        if(kbDO.containsTable("SolutionInfo")){        
            ArrayList arr = new ArrayList();
            arr.add("SolutionInfo");
            // A DataObject holding only the SolutionInfo part for this row is taken, and only that
            // part is passed to update.
            DataObject do1 = kbDO.getDataObject(arr,row);
            Long hits =(Long) do1.getFirstValue("SolutionInfo","NOOFHITS");
            do1.set("SolutionInfo","NOOFHITS",(new Long(hits.longValue()+1)));
            ResourcesUtil.getInstance().getPersistenceRemote().update(do1);
        }
    }    
    public Hashtable getAttachmentDetails(Long solID) throws Exception{
        return AttachmentUtil.getInstance().getAttachments("Solutions",solID);
    }

    /**
     * The id string is parsed with new Long, so non-numeric input throws NumberFormatException.
     * The stored ISPUBLIC object is returned as is, without defaulting.
     */
    public Boolean checkPublic(String id) throws Exception{
        Criteria cr = new Criteria(new Column("SolutionInfo","SOLUTIONID"), new Long(id), QueryConstants.EQUAL);
        DataObject solDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SolutionInfo",cr);
        return (Boolean) solDO.getFirstValue("SolutionInfo", "ISPUBLIC");
    }

    /**
     * Removes tag markup from stored HTML and trims the result to 100 characters. It keeps the
     * text before the first '<' and then each run between '>' and the next '<'; entities are left
     * as written. Example: "<p>Hi</p> there" keeps "" and then "Hi", then finds no further '<' and
     * appends " there", giving "Hi there". Input with no '<' goes straight to StringUtil trimming.
     */
    public String getTrimmedString(String stringInDB) {
		logger.log(Level.FINEST,"getTrimmedString : {0}",stringInDB);
		int startTag,endTag;
		String str =  "";
		startTag = stringInDB.indexOf("<"); 
		logger.log(Level.FINEST,"getTrimmedString :  startTag : {0}",new Integer(startTag));
		if (startTag == -1)
		{
			logger.log(Level.FINE,"returning");
			return StringUtil.getInstance().getTrimmedString(stringInDB,100);
		}
		
		logger.log(Level.FINEST,"getTrimmedString :  str {0}",str);
		str += stringInDB.substring(0,startTag);
		logger.log(Level.FINEST,"getTrimmedString -- :  str {0}",str);
		int nextStartTag;
		
		while (true)
		{
			endTag = stringInDB.indexOf(">", startTag);
			logger.log(Level.FINEST,"getTrimmedString :  endTag {0}",new Integer(endTag));
			// A '<' that is never closed keeps the remainder from that '<' onward, tag text
			// included.
			if (endTag == -1)
			{
				str += stringInDB.substring(startTag);
				break;
			}
			nextStartTag = stringInDB.indexOf("<", endTag);
			logger.log(Level.FINEST,"getTrimmedString :  nextStartTag {0}",new Integer(nextStartTag));
			if (nextStartTag == -1)
			{
				str += stringInDB.substring(endTag+1,stringInDB.length());
				logger.log(Level.FINE,"before returning getTrimmedString : +++ str {0}",str);
				break;
			}
			
			str += stringInDB.substring(endTag+1,nextStartTag);
			// Collection stops once more than 100 characters are gathered, because the final trim
			// discards anything beyond that.
			if (str.length() > 100)
			{
				logger.log(Level.FINE,"string length more than 100. returning getTrimmedString : +++ str {0}",str);
				break; // already trimmed enough. return it!
			}
			logger.log(Level.FINEST,"getTrimmedString : +++  str {0}",str);
			startTag = nextStartTag;
		} 
		
		return StringUtil.getInstance().getTrimmedString(str,100);
	}

    /**
     * Returns SOLUTIONTYPE as stored, for example "WorkAround" or "Checklist", or whatever
     * DBUtilities yields when the column is unset.
     */
    public String getSolutionTypeName(Long solID) throws Exception{
        Criteria criteria = new Criteria(new Column("Solution","SOLUTIONID"),solID,QueryConstants.EQUAL);
        String solTypeName = (String)DBUtilities.getInstance().getResultObject("Solution",criteria,"SOLUTIONTYPE");
        logger.log(Level.FINEST,"solID : {0} solTypeName : {1}",new Object[]{solID,solTypeName});
        return solTypeName;
    }
    
}
