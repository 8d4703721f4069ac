/*
 * Builds the HTML body of the audit mail by reading a page template and replacing its TABLECONTENT
 * marker with one table row per GridAudit record newer than a given time. generate runs a single
 * query that left-joins the audit subtables and snapshot tables. For each row it picks a colour, a
 * component and a cluster IP, and escapes every field both for HTML and for use as a regex
 * replacement string. It then fills a per-row template through fillRow.
 */
package com.adventnet.sas.audit;

import com.adventnet.sas.util.DBUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class for generating the HTML for audits.
 * 
 *
 */

class GenerateHTML{
	/**
	 * These are CSS colour values placed after '#' in each cell's style: one for default rows, one
	 * for rows with a provisioning component and one for rows with a failure component.
	 */
	private static final String DEF_COLOR = "f39705";
	private static final String PROV_COLOR = "118F01";
	private static final String FAIL_COLOR = "de0707";
	private static Logger logger = Logger.getLogger(GenerateHTML.class.getName());
	static String generateHTML(Date date)throws Exception{
		String file = readFile();
		String tableContent = generate(date);
		// The table text is used as a replaceAll replacement, where $ starts a group reference, so
		// each $ is turned into \$ to keep it literal. Field values escaped the same way earlier
		// lost that escape when fillRow's appendReplacement consumed it, so this second pass is
		// needed.
		tableContent = tableContent.replaceAll("\\$", "\\\\\\$");
		file = file.replaceAll("TABLECONTENT",tableContent);
		return file;
	}
	private static String readFile()throws Exception{
		StringBuffer buffer = new StringBuffer();
		String filename = System.getProperty("server.dir")+"/conf/SAS/audit-mail-template.html";
		BufferedReader reader = new BufferedReader(new FileReader(filename));
		try{
			while(true){
				String line = reader.readLine();
				if(line==null){
					break;
				}
				// Lines are joined with no separator, so the template must not depend on its
				// newlines.
				buffer.append(line);
			}
		}finally{
			reader.close();
		}
		return buffer.toString();
	}
	private static String generate(Date date)throws Exception{
		StringBuffer buffer = new StringBuffer();
		// The four GridClusterSnapshot aliases fetch the snapshot IP for failure, provisioning, DB
		// backup and connection audits. The date's epoch milliseconds set the lower bound, and
		// ordering by TIME descending puts the newest rows first.
		String sql = "select TIME,AffectedNode,Description,AuditedBy,GridProvisioningAudit.COMPONENT, GridFailureAudit.COMPONENT,fsnapshot.PUBLICIP,psnapshot.PUBLICIP,backupsnapshot.PUBLICIP,connsnapshot.PUBLICIP,THREADNAME from GridAudit left join GridProvisioningAudit on GridProvisioningAudit.ID=GridAudit.ID left join GridClusterProvisioningAudit on GridClusterProvisioningAudit.ID=GridAudit.ID left join GridFailureAudit on GridAudit.ID=GridFailureAudit.ID left join GridClusterFailureAudit on GridAudit.ID=GridClusterFailureAudit.ID left join GridClusterSnapshot fsnapshot on fsnapshot.SNAPSHOTID=GridClusterFailureAudit.SNAPSHOTID left join GridClusterSnapshot psnapshot on psnapshot.SNAPSHOTID=GridClusterProvisioningAudit.SNAPSHOTID left join GridDBBackupFailureAudit on GridAudit.ID=GridDBBackupFailureAudit.ID left join GridClusterSnapshot backupsnapshot on GridDBBackupFailureAudit.DBSNAPSHOTID=backupsnapshot.SNAPSHOTID left join GridConnectionAudit on GridConnectionAudit.ID=GridAudit.ID left join GridClusterSnapshot connsnapshot on connsnapshot.SNAPSHOTID=GridConnectionAudit.SNAPSHOTID where TIME>"+date.getTime()+" order by TIME desc"; 
		DBUtil.RS rs = DBUtil.executeQuery(sql);
		try{
			while(rs.result.next()){
				long time = rs.result.getLong(1);
				String affectedNode = rs.result.getString(2);
				//Blank instead of an empty cell
				affectedNode = affectedNode==null ? " " : affectedNode;

				String desc = rs.result.getString(3);
				//Blank instead of an empty cell
				desc = desc==null ? " " : desc;

				String auditedBy = rs.result.getString(4);
				String threadname= rs.result.getString(11); 
				String component = getComponent(rs.result);
				String clusterIP = getClusterIP(rs.result);
				String template = getRowTemplate(rs.result);
				DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM);
				String dateStr = df.format(new Date(time));
				// TIME is filled by a plain replaceAll before fillRow handles the remaining
				// placeholders.
				template = template.replaceAll("TIME", dateStr);
				affectedNode = escapeHtml(affectedNode).replaceAll("\\$", "\\\\\\$");
				Map<String, String> values = new HashMap<String, String>();
				values.put("AFFECTEDNODE", affectedNode);
				
				//Truncate long descriptions
				desc = desc.length()< 300 ? desc : desc.substring(0, 299);
				desc = escapeHtml(desc);
				// Each value gets HTML escaping and then $ escaping, because fillRow passes it to
				// appendReplacement, where \$ yields a literal $.
				desc = desc.replaceAll("\\$", "\\\\\\$");
              	values.put("DESCRIPTION", desc);
					
				values.put("COMPONENT", escapeHtml(component).replaceAll("\\$", "\\\\\\$"));
				values.put("CLUSTERIP", escapeHtml(clusterIP).replaceAll("\\$", "\\\\\\$"));
				auditedBy = auditedBy==null ? " " : auditedBy;
				values.put("AUDITEDBY", escapeHtml(auditedBy).replaceAll("\\$", "\\\\\\$"));
				threadname = escapeHtml(threadname);
				threadname = threadname.replaceAll("\\$", "\\\\\\$");
				values.put("THREAD", threadname);
				template = fillRow(template, values);
				buffer.append(template);
			}
		}finally{
			rs.close();
		}
		return buffer.toString();
	}
	/**
	 * Replaces the row placeholders in one pass, so inserted text is never rescanned.
	 */
	private static String fillRow(String template, Map<String, String> values){
		Matcher matcher = Pattern.compile("AFFECTEDNODE|COMPONENT|CLUSTERIP|THREAD|DESCRIPTION|AUDITEDBY").matcher(template);
		StringBuffer sb = new StringBuffer();
		while(matcher.find()){
			// The matched placeholder name is the key into values, which generate fills for all
			// six names.
			matcher.appendReplacement(sb, values.get(matcher.group()));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
	/**
	 * Escapes the five HTML-significant characters, e.g. "a<b" becomes "a&lt;b"; null in gives
	 * null out.
	 */
	private static String escapeHtml(String text){
		if(text == null){
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			switch(c){
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	private static String getRowTemplate(ResultSet result)throws Exception{
		String DEF_TEMPLATE = "<tr><td style=\"color:#COLOUR;\" class=\"tableRow\">TIME</td>"+
		"<td style=\"color:#COLOUR;\" class=\"tableRow\">AFFECTEDNODE</td>"+
		"<td style=\"color:#COLOUR;\" class=\"tableRow\">COMPONENT</td>"+
		"<td style=\"color:#COLOUR;\" class=\"tableRow\">CLUSTERIP</td>"+
		"<td style=\"color:#COLOUR;\" class=\"tableRow\">THREAD</td>"+
		"<td style=\"color:#COLOUR;\" class=\"tableRow\">DESCRIPTION</td>"+
		"<td style=\"color:#COLOUR;\" class=\"tableRow\">AUDITEDBY</td></tr>";
		String color = DEF_COLOR;
		String comp1 = result.getString(5);
		String comp2 = result.getString(6);
		
		// Because the provisioning check runs last, a row with both components takes the
		// provisioning colour. A row with neither keeps the default colour.
		if(comp2!=null){
			color = FAIL_COLOR;
		}
		if(comp1!=null){
			color = PROV_COLOR;
		}
		return DEF_TEMPLATE.replaceAll("COLOUR", color);
	}
	private static String getComponent(ResultSet result)throws Exception{
		String comp1 = result.getString(5);
		String comp2 = result.getString(6);
		// When both components are present, the provisioning component is used instead of the
		// failure one.
		String component = comp1 == null ? comp2 : comp1;
		//Blank instead of an empty cell
		component = component == null ? " " : component;
		return component;
	}
	private static String getClusterIP(ResultSet result)throws Exception{
		String ip = null;

		String ip1 = result.getString(7);
		String ip2 = result.getString(8);
		String ip3 = result.getString(9);
		String ip4 = result.getString(10);
		
		// Each later check overwrites earlier ones, so the precedence is connection IP, then DB
		// backup, then provisioning, then failure snapshot IP.
		if(ip1!=null){
			ip = ip1;
		}
		if(ip2!=null){
			ip=ip2;
		}
		if(ip3!=null){
			ip=ip3;
		}
		if(ip4!=null){
			ip=ip4;
		}
		//Blank instead of an empty cell
		ip = ip == null ? " " : ip;
		return ip;
	}
}
