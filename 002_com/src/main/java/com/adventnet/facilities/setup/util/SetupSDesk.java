/*
 * Saves ServiceDesk connection settings from a setup form into three tables (ServiceDeskConfig,
 * FeedLoginParams and FeedUrl), and runs an RSS poll whose feed addresses are pointed at a
 * workstation feed servlet. addFeedLoginParameters is the entry point: it writes the email setting
 * first, works out which login id to use from any stored login row, then writes the login row and
 * after it the feed URL row. The order matters because the feed URL insert reads LOGINID back from
 * the login row written just before it. Each table write first selects, then inserts through
 * addInTransaction when nothing matches or runs an update query otherwise. Most failures are
 * printed and swallowed, so callers of the setup path see no exception.
 */
package com.adventnet.facilities.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.rss.poller.FeedPoller;
import com.adventnet.facilities.server.rss.util.RetreiveFeedHandler;
import com.adventnet.facilities.setup.form.SetupSDeskForm;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.rss.core.FeedReceiveListener;
import com.adventnet.rss.reader.FeedLoginParams;
import com.adventnet.rss.reader.FeedObject;
import com.adventnet.rss.reader.FeedURL;
import com.adventnet.rss.utils.Utils;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.httpclient.HttpException;

public class SetupSDesk
{
	/**
	 * Single instance handed out by getInstance; the private constructor stops other code from
	 * creating more.
	 */
	private static SetupSDesk sus = null;
	/**
	 * One poller shared by every fetchRss call; each call replaces its listener before polling.
	 */
	private static FeedPoller feedPoll = new FeedPoller();
	private SetupSDesk()
	{
	}

	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(SetupSDesk.class.getName());

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SetupSDesk getInstance()
	{
		if(sus != null)
		{
			return sus;
		}

		sus = new SetupSDesk();

		return sus;
	}

	/**
	 * The prop values only fill the in-memory FeedLoginParams; the helpers that write the tables
	 * read host, port, user, password and protocol from the form f instead. Any exception, such as
	 * a non-numeric port, is caught and printed here.
	 */
	public void addFeedLoginParameters(Properties prop, SetupSDeskForm f, HttpServletRequest request)
	{
		Connection conn = null;
		Connection conn1 = null;
		try
		{	
			String toemailidFromProp = prop.getProperty("toemailid");
			// Runs before the property parsing below, so the email address is saved even if a bad
			// port later aborts the rest.
			updateIntoSDeskConfig(f,request);
			FeedLoginParams feedLogin = new FeedLoginParams();
			// Taken from a freshly built object before any stored id is known; the branch below
			// decides whether it is kept.
			long feedLoginID = feedLogin.getFeedLoginId();
			String host = prop.getProperty("host");
			String port = prop.getProperty("port");
			// A null or non-numeric port throws NumberFormatException here; for example "8080"
			// gives 8080.
			int portint = new Integer(port);
			String userName = prop.getProperty("userName");
			String password = prop.getProperty("password");
			long proxyID = 0;
			String protocol = prop.getProperty("protocol");
			String productName = "ServiceDeskPlus";
			// Built as protocol, "://", host, ":", port, then "/HomePage.do"; the login-params
			// helpers build the same value from the form.
			String loginURL = protocol+"://"+host+":"+port +"/HomePage.do";
			feedLogin.setProductName(productName);
			feedLogin.setRemoteHost(host);
			feedLogin.setRemotePort(portint);
			feedLogin.setProtocol(protocol);
			feedLogin.setUserName(userName);
			feedLogin.setPassword(password);
			feedLogin.setContextPath("/");
			feedLogin.setActionClass("/j_security_check");
			feedLogin.setLabelUser("j_username");
			feedLogin.setLabelPass("j_password");
			feedLogin.setProxyID(proxyID);
			feedLogin.setLoginUrl(loginURL);
	
			String feedUrlStr = protocol+"://"+host+":"+port +"/servlet/RssFeedCreator";
			FeedURL feedUrl = new FeedURL();
			feedUrl.setFeedLoginID(feedLoginID);
			feedUrl.setFeedUrl(feedUrlStr);
			feedUrl.setFeedName("ServiceDeskPlus");

			// The returned vector is read by position in convertRowtoLoginParams; null or empty
			// means no stored login for this product.
			Vector vect = FDWorkOrderUtil.getInstance().getFeedObjects(productName);
			FeedLoginParams params = null;
			params = convertRowtoLoginParams(vect);
			// Reusing the stored id keeps LOGINID unchanged when updateFeedLoginParams rewrites
			// the row; otherwise the new object's id is used.
			if(params !=null)
			{
				feedLogin.setFeedLoginID(params.getFeedLoginId());
				feedUrl.setFeedLoginID(params.getFeedLoginId());
			}
			else
			{
				feedUrl.setFeedLoginID(feedLogin.getFeedLoginId());
			}



			// Login params must be written before the feed URL, because insertIntoFeedLoginURL and
			// updateFeedLoginURL look up LOGINID from the FeedLoginParams row.
			updateIntoFeedLoginParams(feedLogin,f,request);
			updateIntoFeedLoginURL(feedLogin,f,request);
		}
		catch(Exception ex)
		{
			System.out.println("Exceptions thrown while adding feed login params");
			ex.printStackTrace();
		}
	}
	/**
	 * rfh must implement FeedReceiveListener, else the cast fails; every exception is printed and
	 * rethrown to the caller. Each login keeps only its first feed URL, rewritten to the
	 * workstation servlet with append added, and logins without URLs pass through unchanged.
	 */
	public void fetchRss(RetreiveFeedHandler rfh,String append) throws IOException,HttpException,SQLException,Exception
	{
		System.out.println("Fetch RSS == > "+append);
		try
		{
			FeedReceiveListener FeedListener= (FeedReceiveListener)rfh;
			feedPoll.setFeedReceiveListener(FeedListener);	
			// Must run before getRetrieveFeedVector so the poller has loaded its feed objects.
			feedPoll.initialize();
			Vector v = feedPoll.getRetrieveFeedVector();
			for(int i=0;i<v.size();i++)
			{
				FeedObject fObj = (FeedObject)v.get(i);
				FeedLoginParams loginDetails = fObj.getFeedLoginParams();
				Collection col = new Vector();
				Collection feedUrlObjects = loginDetails.getFeedURLObjects();	
				Iterator it = feedUrlObjects.iterator();
				// Only the first URL is used; the replacement collection holds that one entry, so
				// any others are dropped from what is fetched.
				if(it.hasNext())
				{
					FeedURL fURL = (FeedURL)it.next();
					String url = fURL.getFeedUrl();
					// For example "a/servlet/RssFeedCreator" with append "?x=1" becomes
					// "a/servlet/WorkstationRssFeedServlet?x=1".
					url=updateUrl(url);
					url=url+append;
					fURL.setFeedUrl(url);
					col.add(fURL);
					loginDetails.setFeedURLObjects(col);
					fObj.setFeedLoginParams(loginDetails);
					v.set(i, fObj);
				}
			}
			feedPoll.fetchRss(v);
		}
		catch(Exception e)
		{
			System.err.println("exceptions in rssconnection -- fetch rss "+e);
			throw e;
		}
	}

	// Replaces everything after "servlet/" with the workstation feed servlet
	private String updateUrl(String url)
	{
		// lastIndexOf picks the final "servlet/", and 8 is its length, so the cut keeps it. For
		// "a/servlet/b", count is 1 and the prefix is "a/servlet/". Without a match count is -1
		// and the first seven characters are kept; a URL shorter than that throws.
		int count=url.lastIndexOf("servlet/");
		url=url.substring(0,count+8)+"WorkstationRssFeedServlet";		
		return	url;
	}

	/**
	 * Returns LOGINID of the last matching row iterated, or 0 when no row has this product name.
	 * Errors are wrapped in RuntimeException, which the calling insert or update method catches
	 * and prints.
	 */
	private long getFeedLoginIDForProduct(String productName)
	{
		long loginID = 0;
		try
		{
			
			SelectQueryImpl sql = new SelectQueryImpl(new Table("FeedLoginParams"));
			
			sql.addSelectColumn(new Column("FeedLoginParams", "*"));
	
			Criteria criteria = new Criteria(new Column("FeedLoginParams", "PRODUCTNAME"), productName, QueryConstants.EQUAL);
			sql.setCriteria(criteria);
			
			DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
			if(userDO.containsTable("FeedLoginParams"))
			{
				Iterator userRows = userDO.getRows("FeedLoginParams");
				while(userRows.hasNext())
				{
					Row userRow =(Row)userRows.next();
					loginID =(Long) userRow.get("LOGINID");
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception occurred:::::::::::::"+e);
			throw new RuntimeException(e);
		}
		return loginID;
	}

	/**
	 * The null criteria selects the whole table, so any existing row at all leads to an update
	 * instead of an insert.
	 */
	private void updateIntoSDeskConfig(SetupSDeskForm f, HttpServletRequest request)
	{
		try
		{
			String tableName1 = "ServiceDeskConfig";
			SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
			sq.addSelectColumn(new Column(tableName1, "ID"));
			sq.addSelectColumn(new Column(tableName1, "TOEMAILID"));
			Criteria criteria = null;
			sq.setCriteria(criteria);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(dObject.isEmpty())
			{
				insertIntoSDeskConfig(f,request);
			}
			else if(!dObject.isEmpty())
			{                
				updateSDeskConfig(f,request);
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception occured :::::::::::::"+e);
		}
	}

	/**
	 * Only TOEMAILID is set; ID and any other columns are left to the persistence layer.
	 */
	private void insertIntoSDeskConfig(SetupSDeskForm f, HttpServletRequest request)
	{
		try
		{
			System.out.println("Inside insertIntoSDeskConfig ..... 3");
			DataObject rtDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			String toemailid = f.getEmailTo();
			Row serviceDeskConfigRow = new Row("ServiceDeskConfig");
			serviceDeskConfigRow.set("TOEMAILID",toemailid);
			rtDO.addRow(serviceDeskConfigRow);
			addInTransaction(rtDO);
		}
		catch(Exception e)
		{
			System.out.println("Exception occured :::::::::::::"+e);
		}
	}

	/**
	 * The update query carries no criteria, so the address is written to every ServiceDeskConfig
	 * row; with a null address no column is set on the query.
	 */
	private void updateSDeskConfig(SetupSDeskForm f, HttpServletRequest request)
	{
		try
		{
			System.out.println("Inside updateSDeskConfig ..... ");
			String toemailid = f.getEmailTo();
			UpdateQueryImpl Upql = new UpdateQueryImpl("ServiceDeskConfig");
			int ii =0;
			if(toemailid != null){
				Upql.setUpdateColumn("TOEMAILID", toemailid);
			}
			ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
		}
		catch(Exception e)
		{
			System.out.println("Exception occured :::::::::::::"+e);
		}
	}

	/**
	 * Chooses insert or update by whether a FeedLoginParams row with PRODUCTNAME "ServiceDeskPlus"
	 * exists; any select failure is printed and nothing is written.
	 */
	private void updateIntoFeedLoginParams(FeedLoginParams feedLogin,SetupSDeskForm f,HttpServletRequest request)
	{
		try
		{
			long feedLoginID = 0 ;
			String host = "";
			String port = "";
			String userName = "";
			String password = "";
			String emailTo = "";
			String protocol = "";
			long proxyID=0;
			String productName = "";
			String loginURL = "";
			String contextPath = "";
			String actionClass = "";
			String labelUser = "";
			String labelPass = "";
			
			feedLoginID = feedLogin.getFeedLoginId();
			host = f.getHost();
			port = f.getPort();
			userName = f.getUserName();
			password = f.getPassword();
			// Stored in the form produced by Utils.convertToNewBase; stored passwords are read
			// back through Utils.convertFromBase in convertRowtoLoginParams.
			password = Utils.convertToNewBase(password);
			emailTo = f.getEmailTo();
			protocol = f.getProtocol();
			proxyID = 0 ;
			productName = "ServiceDeskPlus";
			loginURL = protocol+"://"+host+":"+port +"/HomePage.do";
			contextPath = "/";
			actionClass = "/j_security_check";
			labelUser = "j_username";
			labelPass = "j_password";

			String tableName1 = "FeedLoginParams";
			SelectQuery sq = new SelectQueryImpl(new Table("FeedLoginParams"));
			sq.addSelectColumn(new Column("FeedLoginParams", "*"));

			Criteria criteria = new Criteria(new Column("FeedLoginParams", "PRODUCTNAME"), productName, QueryConstants.EQUAL);
			sq.setCriteria(criteria);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(dObject.isEmpty())
			{
				insertIntoFeedLoginParams(feedLogin,f,request);
			}
			else if(!dObject.isEmpty())
			{                
				updateFeedLoginParams(feedLogin,f,request);
			}
			
		}
		catch(Exception e)
		{
			System.out.println("Exception occured :::::::::::::"+e);
		}
	}


	/**
	 * Writes one complete row from the form plus the fixed login-form labels; LOGINID is the id
	 * addFeedLoginParameters settled on.
	 */
	private void insertIntoFeedLoginParams(FeedLoginParams feedLogin,SetupSDeskForm f, HttpServletRequest request)
	{
		try
		{
			long feedLoginID = 0 ;
			String host = "";
			String port = "";
			String userName = "";
			String password = "";
			String emailTo = "";
			String protocol = "";
			long proxyID=0;
			String productName = "";
			String loginURL = "";
			String contextPath = "";
			String actionClass = "";
			String labelUser = "";
			String labelPass = "";
			
			feedLoginID = feedLogin.getFeedLoginId();
			host = f.getHost();
			port = f.getPort();
			userName = f.getUserName();
			password = f.getPassword();
			password = Utils.convertToNewBase(password);
			emailTo = f.getEmailTo();
			protocol = f.getProtocol();
			proxyID = 0 ;
			productName = "ServiceDeskPlus";
			loginURL = protocol+"://"+host+":"+port +"/HomePage.do";
			contextPath = "/";
			actionClass = "/j_security_check";
			labelUser = "j_username";
			labelPass = "j_password";
			// Parsed again from the form; a non-numeric value throws here, so no row is added.
			int portno = new Integer(port);

			DataObject rtDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

			Row feedLoginParamsRow = new Row("FeedLoginParams");
			feedLoginParamsRow.set("LOGINID",feedLoginID);
			feedLoginParamsRow.set("PRODUCTNAME",productName);
			feedLoginParamsRow.set("PROTOCOL",protocol);
			feedLoginParamsRow.set("HOST",host);
			feedLoginParamsRow.set("PORT",portno);
			feedLoginParamsRow.set("USERNAME",userName);
			feedLoginParamsRow.set("PASSWORD",password);
			feedLoginParamsRow.set("LBUSER",labelUser);
			feedLoginParamsRow.set("LBPASS",labelPass);
			feedLoginParamsRow.set("ACTION",actionClass);
			feedLoginParamsRow.set("LOGINURL",loginURL);
			feedLoginParamsRow.set("CONTEXTPATH",contextPath);
			feedLoginParamsRow.set("PROXYID",proxyID);
	
			rtDO.addRow(feedLoginParamsRow);
			addInTransaction(rtDO);
		}
		catch(Exception e)
		{
			System.out.println("Exception occured :::::::::::::"+e);
		}
	}


	/**
	 * Rewrites every column, LOGINID included, on all rows whose PRODUCTNAME matches. When a
	 * stored row existed, feedLogin already carries its id, so LOGINID stays the same.
	 */
	private void updateFeedLoginParams(FeedLoginParams feedLogin,SetupSDeskForm f, HttpServletRequest request)
	{
		try
		{
			long feedLoginID=0;
			String host="";
			String port="";
			String userName="";
			String password="";
			String emailTo="";
			String protocol="";
			long proxyID=0;
			String productName="";
			String loginURL="";;
			String contextPath="";
			String actionClass="";
			String labelUser="";
			String labelPass="";
			
			feedLoginID = feedLogin.getFeedLoginId();
			host = f.getHost();
			port = f.getPort();
			userName = f.getUserName();
			password = f.getPassword();
			password = Utils.convertToNewBase(password);
			emailTo = f.getEmailTo();
			protocol = f.getProtocol();
			proxyID = 0 ;
			productName = "ServiceDeskPlus";
			loginURL = protocol+"://"+host+":"+port +"/HomePage.do";
			contextPath = "/";
			actionClass = "/j_security_check";
			labelUser = "j_username";
			labelPass = "j_password";

			int portno = new Integer(port);
			UpdateQueryImpl Upql = new UpdateQueryImpl("FeedLoginParams");
			int ii=0;
			Upql.setUpdateColumn("LOGINID",feedLoginID);
			Upql.setUpdateColumn("PRODUCTNAME",productName);
			Upql.setUpdateColumn("PROTOCOL",protocol);
			Upql.setUpdateColumn("HOST",host);
			Upql.setUpdateColumn("PORT",portno);
			Upql.setUpdateColumn("USERNAME",userName);
			Upql.setUpdateColumn("PASSWORD",password);
			Upql.setUpdateColumn("LBUSER",labelUser);
			Upql.setUpdateColumn("ACTION",actionClass);
			Upql.setUpdateColumn("LBPASS",labelPass);
			Upql.setUpdateColumn("LOGINURL",loginURL);
			Upql.setUpdateColumn("CONTEXTPATH",contextPath);
			Upql.setUpdateColumn("PROXYID",proxyID);

			Criteria criteria = new Criteria(new Column("FeedLoginParams", "PRODUCTNAME"), productName, QueryConstants.EQUAL);
			Upql.setCriteria(criteria);
			ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
		}catch(Exception e){
			System.out.println("Exception occured :::::::::::::"+e);
		}
	}

	/**
	 * Same select-then-insert-or-update pattern as the login params, keyed on FEEDNAME
	 * "ServiceDeskPlus" in FeedUrl.
	 */
	private void updateIntoFeedLoginURL(FeedLoginParams feedLogin,SetupSDeskForm f, HttpServletRequest request)
	{
		try
		{
			String productName ="ServiceDeskPlus";
			String tableName1 = "FeedUrl";
			SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
			sq.addSelectColumn(new Column(tableName1, "*"));
			Criteria criteria = new Criteria(new Column(tableName1, "FEEDNAME"), productName, QueryConstants.EQUAL);
			sq.setCriteria(criteria);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(dObject.isEmpty())
			{
				insertIntoFeedLoginURL(feedLogin,f,request);
			}
			else if(!dObject.isEmpty())
			{                
				updateFeedLoginURL(feedLogin,f,request);
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception occured :::::::::::::"+e);
		}
	}
	/**
	 * FEEDID takes feedLogin's id, while LOGINID is read back from the stored login row, which
	 * gives 0 if that row was never written.
	 */
	private void insertIntoFeedLoginURL(FeedLoginParams feedLogin, SetupSDeskForm f, HttpServletRequest request)
	{
		try{
			long feedLoginID = 0;
			String feedUrlStr = "";
			String host = "";
			String port = "";
			String protocol = "";
			String productName = "";
			long loginID=0;
	
			host = f.getHost();
			port = f.getPort();
			protocol = f.getProtocol();
			productName = "ServiceDeskPlus";
			feedLoginID = feedLogin.getFeedLoginId();
			feedUrlStr = protocol+"://"+host+":"+port +"/servlet/RssFeedCreator";
			loginID = getFeedLoginIDForProduct(productName);
			DataObject rtDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	
			Row feedLoginParamsRow = new Row("FeedUrl");
			feedLoginParamsRow.set("FEEDID",feedLoginID);
			feedLoginParamsRow.set("LOGINID",loginID);
			feedLoginParamsRow.set("FEEDNAME",productName);
			feedLoginParamsRow.set("FEEDURL",feedUrlStr);
	
			rtDO.addRow(feedLoginParamsRow);
			addInTransaction(rtDO);
		}
		catch(Exception e)
		{
			System.out.println("Exception occured :::::::::::::"+e);
		}
	
	}
	/**
	 * Updates every FeedUrl row named "ServiceDeskPlus", with LOGINID looked up from
	 * FeedLoginParams the same way as the insert path.
	 */
	private void updateFeedLoginURL(FeedLoginParams feedLogin,SetupSDeskForm f, HttpServletRequest request){

		try{
			System.out.println("Inside updateSDeskConfig ..... ");
			long feedLoginID = 0 ;
			String host = "";
			String port = "";
			String protocol = "";
			String productName = "";
			long loginID=0;
			String feedUrlStr = "";
	
			feedLoginID = feedLogin.getFeedLoginId();
			host = f.getHost();
			port = f.getPort();
			protocol = f.getProtocol();
			productName = "ServiceDeskPlus";
			feedLoginID = feedLogin.getFeedLoginId();
	
			feedUrlStr = protocol+"://"+host+":"+port +"/servlet/RssFeedCreator";
			loginID = getFeedLoginIDForProduct(productName);
	
	
	
			UpdateQueryImpl Upql = new UpdateQueryImpl("FeedUrl");
			int ii =0;
			Upql.setUpdateColumn("FEEDID", feedLoginID);
			Upql.setUpdateColumn("LOGINID",loginID);
			Upql.setUpdateColumn("FEEDNAME", productName);
			Upql.setUpdateColumn("FEEDURL", feedUrlStr);
	
			Criteria criteria = new Criteria(new Column("FeedUrl", "FEEDNAME"), productName, QueryConstants.EQUAL);
			Upql.setCriteria(criteria);
			ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
	
		}catch(Exception e){
			System.out.println("Exception occured :::::::::::::-"+e);
		}
	
	}
	/**
	 * Maps the vector by position: 0 id, 1 product, 2 protocol, 3 host, 4 port, 5 user, 6
	 * password, 7 and 8 user and password labels, 9 action, 10 login URL, 11 context path, 12
	 * proxy id. A missing index or wrong type is caught and returns null, which the caller treats
	 * as no stored login.
	 */
	private FeedLoginParams convertRowtoLoginParams(Vector vect)
	{
		try
		{
			FeedLoginParams loginParams = new FeedLoginParams();
			if (vect == null || vect.size() <= 0)
			{
				return null;
			}
			Long id = (Long)vect.elementAt(0);
			loginParams.setFeedLoginID(id);
			loginParams.setProductName((String)vect.elementAt(1));
			loginParams.setProtocol((String)vect.elementAt(2));
			loginParams.setRemoteHost((String)vect.elementAt(3));
			loginParams.setRemotePort((Integer)vect.elementAt(4));
			loginParams.setUserName((String)vect.elementAt(5));
			String decryptpass = Utils.convertFromBase((String)vect.elementAt(6));
			loginParams.setPassword(decryptpass);
			loginParams.setLabelUser((String)vect.elementAt(7));
			loginParams.setLabelPass((String)vect.elementAt(8));
			loginParams.setActionClass((String)vect.elementAt(9));
			loginParams.setLoginUrl((String)vect.elementAt(10));
			loginParams.setContextPath((String)vect.elementAt(11));
	
			// A proxy id of 0 is left unset on the object, and any other value is copied.
			if(((Long)vect.elementAt(12)).longValue() == 0)
			{
	
			}
			else
			{
				loginParams.setProxyID(((Long)vect.elementAt(12)).longValue());
			}
			return loginParams;
		}
		catch (Exception e)
		{
			System.out.println("Exception occured while converting the object to FeedLoginParams");
			e.printStackTrace();
	
			return null;
		}
	}

	/**
	 * begin runs outside the try, so a failed begin propagates without a rollback. If add or
	 * commit fails, the transaction is rolled back and the exception rethrown for the calling
	 * insert method to print.
	 */
	private void addInTransaction(DataObject dObj) throws Exception
	{
		ResourcesUtil.getInstance().getUserTransaction().begin();
		try
		{
			ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		}
		catch(Exception ex)
		{
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw ex;
		}
	}
}
