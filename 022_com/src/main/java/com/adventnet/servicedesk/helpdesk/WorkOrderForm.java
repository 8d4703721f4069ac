/*
 * Holds the values of one work order as plain properties, almost all of them strings, on top of
 * whatever UDFForm adds. Each getter and setter pair stores and returns its value unchanged, with
 * no check, conversion or trimming, so null, empty or non-numeric text reaches whoever reads it.
 * The one method with logic, setInitialValues, overwrites a fixed subset of fields with default
 * markers and leaves every other field as it was. Until set, the two boolean flags are false and
 * every other field is null.
 */
package com.adventnet.servicedesk.helpdesk;

import com.adventnet.servicedesk.UDFForm;

public class WorkOrderForm extends UDFForm{

	/**
	 * Held as text, not a number; setInitialValues stores "-1" here, so code that parses it must
	 * expect that value as well as null.
	 */
	private String workOrderID = null;
	public String getWorkOrderID(){return workOrderID;}
	public void setWorkOrderID(String workOrderID){this.workOrderID = workOrderID;}	

	/**
	 * setInitialValues resets this to "0", not to the "-1" that most of the other reset fields
	 * get.
	 */
	private String status = null;
	public String getStatus(){return status;}
	public void setStatus(String status){this.status = status;}	

	private String level = null;
	public String getLevel(){return level;}
	public void setLevel(String level){this.level = level;}

	private String createdTime = null;
	public String getCreatedTime(){return createdTime;}
	public void setCreatedTime(String createdTime){this.createdTime = createdTime;}

	/**
	 * The only field that setInitialValues explicitly sets back to null rather than to a marker
	 * string.
	 */
	private String dueByDate = null;
	public String getDueByDate(){return dueByDate;}
	public void setDueByDate(String dueByDate){this.dueByDate = dueByDate;}

	private String frDueByDate = null;
	public String getFrDueByDate(){return frDueByDate;}
	public void setFrDueByDate(String frDueByDate){this.frDueByDate = frDueByDate;}

	private String completedTime = null;
	public String getCompletedTime(){return completedTime;}
	public void setCompletedTime(String completedTime){this.completedTime = completedTime;}

	private String respondedTime = null;
	public String getRespondedTime(){return respondedTime;}
	public void setRespondedTime(String respondedTime){this.respondedTime = respondedTime;}

	private String reqName = null;
	public String getReqName(){return reqName;}
	public void setReqName(String reqName){this.reqName = reqName;}

	private String reqID = null;
	public String getReqID(){return reqID;}
	public void setReqID(String reqID){this.reqID = reqID;}

	private String workstationID = null;
	public String getWorkstationID(){return workstationID;}
	public void setWorkstationID(String workstationID){this.workstationID = workstationID;}

	private String contactNumber = null;
	public String getContactNumber(){return contactNumber;}
	public void setContactNumber(String contactNumber){this.contactNumber = contactNumber;}

	private String location = null;
	public String getLocation(){return location;}
	public void setLocation(String location){this.location = location;}

	private String category = null;
	public String getCategory(){return category;}
	public void setCategory(String category){this.category = category;}

	private String subCategory = null;
	public String getSubCategory(){return subCategory;}
	public void setSubCategory(String subCategory){this.subCategory = subCategory;}


	/**
	 * The field is named subCategoryItem but its accessors are getItem and setItem, so by
	 * JavaBeans naming it shows up as the property "item".
	 */
	private String subCategoryItem = null;
	public String getItem(){return subCategoryItem;}
	public void setItem(String subCategoryItem){this.subCategoryItem = subCategoryItem;}

	private String priority = null;
	public String getPriority(){return priority;}
	public void setPriority(String priority){this.priority = priority;}

	private String title = null;
	public String getTitle(){return title;}
	public void setTitle(String title){this.title = title;}

	private String description = null;
	public String getDescription(){return description;}
	public void setDescription(String description){this.description = description;}

	private String attachments = null;
	public String getAttachments(){return attachments;}
	public void setAttachments(String attachments){this.attachments = attachments;}
	
	private String attSize = null;
	public String getAttSize(){return attSize;}
	public void setAttSize(String attSize){this.attSize = attSize;}

	private String addWO = null;
	public String getAddWO(){return addWO;}
	public void setAddWO(String addWO){this.addWO = addWO;}

	private String updateWO = null;
	public String getUpdateWO(){return updateWO;}
	public void setUpdateWO(String updateWO){this.updateWO = updateWO;}

	private String editWO = null;
	public String getEditWO(){return editWO;}
	public void setEditWO(String editWO){this.editWO = editWO;}

	private String isCompleted = null;
	public String getIsCompleted(){return isCompleted;}
	public void setIsCompleted(String isCompleted){this.isCompleted = isCompleted;}

	private String modeID = null;
	public String getModeID(){return modeID;}
	public void setModeID(String modeID){this.modeID = modeID;}

	private String attach = null;
	public String getAttach(){return attach;}
	public void setAttach(String attach){this.attach = attach;}

	private String attPath = null;
	public String getAttPath(){return attPath;}
	public void setAttPath(String attPath){this.attPath = attPath;}

	private String workstation = null;
	public String getWorkstation(){return workstation;}
	public void setWorkstation(String workstation){this.workstation = workstation;}

	private String editPage = null;
	public String getEditPage(){return editPage;}
	public void setEditPage(String editPage){this.editPage = editPage;}

	private String quickReq = null;
	public String getQuickReq(){return quickReq;}
	public void setQuickReq(String quickReq){this.quickReq = quickReq;}

	private String technician = null;
	public String getTechnician(){return technician;}
	public void setTechnician(String technician){this.technician = technician;}

	/**
	 * Declared public, unlike most fields, so it can be read or written directly without going
	 * through the accessors.
	 */
	public String memo = null;
	public String getMemo(){return memo;}
	public void setMemo(String memo){this.memo = memo;}

	/**
	 * Also public and has no initializer, but as an instance field it still starts as null.
	 */
	public String group;
	public String getGroup(){return group;}
	public void setGroup(String group){this.group = group;}

	/**
	 * Exposed through getReqTemplate and setReqTemplate, so by JavaBeans naming the property is
	 * "reqTemplate", not "template".
	 */
	private String template = null;
	public String getReqTemplate(){return template;}
	public void setReqTemplate(String template){this.template = template;}

	private String resolution = null;
	public String getResolution(){return resolution;}
	public void setResolution(String res){this.resolution = res;}
	
	private String createdByID;
	public String getCreatedByID(){return this.createdByID;}
	public void setCreatedByID(String val){this.createdByID = val;}

	/**
	 * The boolean getter is named getSpotEdit rather than isSpotEdit; the same holds for apiEdit
	 * below.
	 */
	private boolean spotEdit;
	public void setSpotEdit(boolean spotEdit){this.spotEdit = spotEdit;}
	public boolean getSpotEdit(){return this.spotEdit;}

	private boolean apiEdit;
	public void setApiEdit(boolean apiEdit){this.apiEdit = apiEdit;}
	public boolean getApiEdit(){return this.apiEdit;}

	/**
	 * Puts the form into its starting state. workOrderID, group, modeID, level, priority,
	 * category, subCategory, item, completedTime, createdTime and technician become "-1". Status
	 * and workstationID become "0", dueByDate becomes null, and both flags become false. Fields it
	 * does not name, such as title, description, reqName or frDueByDate, keep what they held, so
	 * calling it on a reused form does not clear them.
	 */
	public void setInitialValues(){
		String val = "-1";
		setWorkOrderID(val);
		setStatus("0");
		setGroup(val);
		setModeID(val);
		setLevel(val);
		setWorkstationID("0");
		setPriority(val);
		setCategory(val);
		setSubCategory(val);
		setItem(val);
		setDueByDate(null);
		// The time fields also get "-1", so after a reset createdTime and completedTime read as
		// "-1", not as null or a formatted time.
		setCompletedTime(val);
		setCreatedTime(val);
		setTechnician(val);
		setSpotEdit(false);
		setApiEdit(false);
	}	

	/**
	 * This field and all those after it are not touched by setInitialValues, so they stay null
	 * until a setter is called.
	 */
	private String prodId = null;
	public void setProdId(String pid){ prodId = pid; }
	public String getProdId(){ return prodId; }
	
	private String customerName = null;
	public String getCustomerName(){ return customerName; }
	public void setCustomerName(String name){
	        customerName = name;
	}

	private String email = null;
	public String getEmail(){ return email; }
	public void setEmail(String name){
	        email = name;
	}

	private String mobile = null;
	public String getMobile(){ return mobile; }
	public void setMobile(String name){
	       mobile = name;
	}

	private String usertypename = null;
	public String getUsertypename(){ return usertypename; }
	public void setUsertypename(String  name){
		    usertypename = name;
	}
	
	private String accountName = null;
	public String getAccountName(){ return accountName; }
	public void setAccountName(String  name){
		    accountName = name;
	}
	
	/**
	 * Kept separately from accountName; setting one never changes the other.
	 */
	private String editAccountName = null;
	public String getEditAccountName(){ return editAccountName; }
	public void setEditAccountName(String  name){
		    editAccountName = name;
	}
	
	private String contractID = null;
	public String getContractID(){ return contractID; }
	public void setContractID(String id){
	       contractID = id;
	}
        
	private String supportPlanID = null;
	public String getSupportPlanID(){ return supportPlanID; }
	public void setSupportPlanID(String id){
	       supportPlanID = id;
	}
	
	 private String supportPlanTypeID = null;
	  public String getSupportPlanTypeID(){ return supportPlanTypeID; }
	  public void setSupportPlanTypeID(String id){
	      supportPlanTypeID = id;
	    }
	
	 /**
	  * A cost held as text; nothing here parses it, so whatever number format the caller sends is
	  * stored unchanged.
	  */
	 private String contractcostperhour = null;
	  public String getContractcostperhour(){ return contractcostperhour; }
	  public void setContractcostperhour(String id){
	      contractcostperhour = id;
	    }
	
	private String fromModule = null;
	public String getFromModule(){ return fromModule; }
	public void setFromModule(String frMod){
		       fromModule = frMod;
	}
       
       /**
        * tweetID and twitterId below are separate fields whose accessors differ only in spelling
        * (getTweetID versus getTwitterId).
        */
       private String tweetID = null;
       public String getTweetID(){
        return tweetID;
       }
       public void setTweetID(String tweet_Id){
          this.tweetID = tweet_Id;
       }
       private String twitterId =null;
       public String getTwitterId(){
        return twitterId;
       }
       public void setTwitterId(String twitterID){
          this.twitterId = twitterID;
       }

        /**
         * Stored as one string; any list format inside it is left to the caller.
         */
        private String autoCCList = null;
        
        public void setAutoCCList(String autoCCList){
            this.autoCCList = autoCCList;
        }
        
        public String getAutoCCList(){
            return autoCCList;
        }

}
