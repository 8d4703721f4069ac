/*
 * Serves remote requests that first pass the inherited authentication check. The GetSites action
 * returns, as one Java-serialized Map, the sites for all accounts of the user recorded for the
 * caller, and any other action falls through to RemoteDataServlet. register stores the current
 * thread's user id under the caller's remote info, and doPost later reads it back under scheme
 * plus remote address, so a lookup succeeds only when those two strings match. The static map is
 * created in init, cleared in destroy and locked on every access.
 */
package com.adventnet.mspdesk.discoveryServlet;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.discoveryServlet.RemoteDataServlet;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MSPRemoteDataServlet extends RemoteDataServlet {

    private static Logger logger = Logger.getLogger(MSPRemoteDataServlet.class.getName());
    private static HashMap<String, Long> remoteUsers;
    public void init(){
        remoteUsers = new HashMap<String, Long>();
    }
    
    public void destroy(){
        synchronized(remoteUsers){
            remoteUsers.clear();
        }
    }
    
    @Override
    protected String register(String remoteInfo) throws Exception{
        synchronized(remoteUsers){
            logger.log(Level.FINE,"Existing users",remoteUsers);
            remoteUsers.put(remoteInfo,ServiceDeskUtil.getInstance().getUserId());
        }
        return super.register(remoteInfo);
    }
    
     
    @Override
    public void doPost (HttpServletRequest request, HttpServletResponse response){   
        logger.log(Level.INFO," MSPRemoteDataServlet doPost called ... ");
        ObjectOutputStream ostream = null;
        try {
            // A rejected caller gets status 406 and a marker header with no body, and the
            // superclass is never reached.
            boolean isAuthenticated = IsRemoteAuthenticated(request);
            if (!isAuthenticated) {
                response.setStatus(406);
                response.setHeader("Illegal Access", "true");
                return ;
            }
            // The action may come as a request parameter or, when that is absent, as a header.
            String action = request.getParameter("Action");
            if (action == null)
                action = request.getHeader("Action");
            if("GetSites".equals(action)){
                Long userId;
                synchronized(remoteUsers){
                    userId = remoteUsers.get(request.getScheme()+request.getRemoteAddr());
                }
                ostream = new ObjectOutputStream(response.getOutputStream());
                // An unregistered caller still receives a Map, just an empty one, so the client
                // can always read one object.
                if(userId != null){     //No I18N
                    Map map = AccountUtil.getInstance().getSitesForAllAccounts(userId,true);
                    ostream.writeObject(map);
                } else {
                    ostream.writeObject(new HashMap()); // No I18N
                }
                // Returning here skips super.doPost, but the finally block still closes the
                // stream.
                return ;
            }
        }catch (Exception e) {
              e.printStackTrace();
              response.setHeader("Writing to file failed", "true");
              return ;
        }
        finally{
           try{
              if(ostream != null)
                 ostream.close();
           }catch(Exception ex){
             ex.printStackTrace();
           }
        }
        // This is reached only for actions other than GetSites, in which case ostream stayed null.
        super.doPost(request, response);        
    }
}
