/*
 * Security provider that gives every uploaded file field the same size limit and authorizes
 * requests against an action rule. authorize delegates to CustomRolesImpl when the rule's
 * dynamic-roles attribute is "true"; otherwise it requires the current user to hold at least one
 * listed role. Refusal is signalled by an IAMSecurityException coded UNAUTHORISED.
 */
package com.calvodex.servicedesk.filter;

import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultSecurityProvider;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.UploadFileRule;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SdpSecurityProvider extends DefaultSecurityProvider{

	/**
	 * This field is public, static and not final, so reassigning it changes the limit for every
	 * rule built afterwards.
	 */
	public static long maximumAttachmentSize = 10*1024;
  
	public UploadFileRule getDynamicFileRule(HttpServletRequest request, UploadedFileItem fileItem){
		String fieldName = fileItem.getFieldName();
		return new UploadFileRule(fieldName,maximumAttachmentSize);
	}

	public void authorize(HttpServletRequest request, HttpServletResponse response, ActionRule rule) {
		try{
			String isDynamicRoles = rule.getCustomAttribute("dynamic-roles");
			
			if(isDynamicRoles != null && isDynamicRoles.equals("true")){
				CustomRolesImpl customRolesImplObj = new CustomRolesImpl();
				boolean isAuthorized = customRolesImplObj.authorize(request, response, rule);
				if(!isAuthorized){
					throw new IAMSecurityException("UNAUTHORISED");
				}
			}else{
				String [] userRoles = rule.getRoles();
				// A null roles array skips the check, but an empty array leaves isRoleMatched
				// false and is refused.
				if(userRoles != null){
					boolean isRoleMatched = false;
					for(String role : userRoles){
						if(ServiceDeskUtil.getInstance().isUserContainsRole(role)){
							isRoleMatched = true;
							break;
						}
					}
					if(!isRoleMatched){
						throw new IAMSecurityException("UNAUTHORISED");
					}
				}
			}
		}catch(IAMSecurityException ex){
			throw ex;
		}catch (Exception e) {
			e.printStackTrace();
			throw new IAMSecurityException("UNAUTHORISED");
		}
	}
}
