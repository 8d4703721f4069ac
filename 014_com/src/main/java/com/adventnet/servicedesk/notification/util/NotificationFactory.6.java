package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.common.SMTPAuthenticator;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFactory {

	private Logger logger = Logger.getLogger(NotificationFactory.class.getName());
	
	/**
	 * Any lookup failure is reported as false, the same as having no matching row.
	 */
	private boolean checkForEscalateToID(Long escalateToID){		
		boolean result = false;
		try{
			DataObject escToNDo;			
			escToNDo = DataAccess.get("EscalateToN", new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), escalateToID, 0));
			if(!escToNDo.isEmpty() && escToNDo.containsTable("EscalateToN")){
				result = true;
			}			
		} catch(Exception e){
			logger.log(Level.FINE," Exception occured while trying to check whether user have been defined for the given escalateToID : "+escalateToID);
			result= false;
		}		
		return result;
	}

	public String[] getAttachmentArray ( String userID, String fileNames, String tok) {
		String[] attArr = null;
		if(tok == null){
			tok=",";
		}
		if(fileNames != null && !"".equals(fileNames)){
			// The separator is used as a regular expression, so characters such as "|" or "." need
			// escaping.
			attArr = fileNames.split(tok);
		}
		// Null or empty fileNames returns null, not an empty array. Names that resolve outside the
		// user's folder are dropped, so the result can be shorter than the input.
		if(attArr != null){
			String notificationsDir = System.getProperty("jboss.home.dir")+File.separator+"bin"+File.separator+"Attachments"+File.separator+"Notifications";
			String userDir = notificationsDir+File.separator+userID;
			// If userID itself escapes the notifications directory, every name is skipped and an
			// empty array is returned.
			boolean userDirValid = isInsideDirectory(notificationsDir, userDir);
			List<String> paths = new ArrayList<String>();
			for(int p=0;p<attArr.length;p++){
				String path = userDir+File.separator+attArr[p];
				if(!userDirValid || !isInsideDirectory(userDir, path)){
					logger.log(Level.WARNING," Attachment path is outside the notification attachments directory : "+attArr[p]);
					continue;
				}
				paths.add(path);
				System.out.println("attArr["+(paths.size()-1)+"] : "+path);
			}
			attArr = paths.toArray(new String[paths.size()]);
		}
		return attArr;
	}

	private static boolean isInsideDirectory(String dir, String path){
		try{
			// Canonical paths resolve ".." segments and symbolic links before the prefix check, so
			// "a/../../x" is judged by where it really points.
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Appending the separator keeps a sibling such as "Notifications2" from matching
			// "Notifications", and means the directory itself never counts as inside it.
			return target.startsWith(base + File.separator);
		} catch(IOException e){
			return false;
		}
	}

	/**
	 * Sets mail.smtp.auth in either case. Returns null when SMTP authentication is off. Login name
	 * or password stay null when their joined rows are absent.
	 */
	private SMTPAuthenticator getSMTPAuthenticator(Properties props) throws Exception{
		SMTPAuthenticator authenticator = null;
		if(MailUtilities.getInstance().isSMTPAuthRequired()) {
			props.put("mail.smtp.auth", "true");
			String tableName = "OutgoingMailServer";
			String tableName1 = "SMTPAuthLoginInfo";
			String tableName2 = "PasswordInfo";

			SelectQuery sq = new SelectQueryImpl(new Table(tableName));
			sq.addSelectColumn(Column.getColumn(tableName,"SERVERID"));
			sq.addSelectColumn(Column.getColumn(tableName,"HOSTNAME"));
			sq.addSelectColumn(Column.getColumn(tableName,"ALTERNATEHOSTNAME"));
			sq.addSelectColumn(Column.getColumn(tableName,"PORTID"));
			sq.addSelectColumn(Column.getColumn(tableName1,"SERVERID"));
			sq.addSelectColumn(Column.getColumn(tableName1,"LOGINNAME"));
			sq.addSelectColumn(Column.getColumn(tableName1,"PASSWORDID"));
			sq.addSelectColumn(Column.getColumn(tableName2,"PASSWORDID"));
			sq.addSelectColumn(Column.getColumn(tableName2,"DOMAINPASSWORD"));

			String[] baseColumns = {"SERVERID"};
			Join j1 = new Join(tableName,tableName1,baseColumns, baseColumns ,1 );
			sq.addJoin(j1);
			baseColumns = new String []{"PASSWORDID"};
			Join j2 = new Join(tableName1,tableName2,baseColumns, baseColumns ,1 );
			sq.addJoin(j2);

			DataObject outgoingDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			String userName = null;
			String passWord = null;
			if(outgoingDO.containsTable("SMTPAuthLoginInfo")){
				userName = (String)outgoingDO.getFirstValue("SMTPAuthLoginInfo","LOGINNAME");
			}
			if(outgoingDO.containsTable("PasswordInfo")){
				String encPassword = (String)outgoingDO.getFirstValue("PasswordInfo","DOMAINPASSWORD");
				passWord = Encoder.convertFromBase(encPassword);
			}
			authenticator = new SMTPAuthenticator(userName, passWord);
		} else {			
			props.put("mail.smtp.auth", "false");
		}
		return authenticator;
	}

	/**
	 * Each UTF-16BE byte becomes two uppercase hex digits, so "A" (bytes 00 41) gives "0041" and
	 * every character gives at least four digits.
	 */
	private String unicode(final String message) throws Exception{
		byte[] bytesData = message.getBytes("UTF-16BE");
		StringBuilder uniString = new StringBuilder(bytesData.length*2);
		for (int i=0; i<bytesData.length;i++) {
			String hexByteStr = Integer.toHexString(bytesData[i] & 0xFF).toUpperCase();
			if(hexByteStr.length() == 1){
				uniString.append("0");
			}
			uniString.append(hexByteStr);
		}
		return uniString.toString();
	}

        /**
     * Build json message for sending SMS through API
     * @param message to be send through SMS via API
     * @return <code> JSONObject </code>
     * @throws JSONException
     */
    private JSONObject buildSmsApiMessage (final String message)  throws JSONException{
        JSONObject sendsmsObj = new JSONObject();
        sendsmsObj.put("is_sms_sent", false);
        sendsmsObj.put("smsMail",true);
        sendsmsObj.put("message",message);
        return sendsmsObj;
    }

}
