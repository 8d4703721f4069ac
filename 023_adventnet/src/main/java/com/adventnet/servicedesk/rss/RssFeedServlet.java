package com.adventnet.servicedesk.rss;

import com.adventnet.rss.feeder.RssFeedCreator;
import com.adventnet.rss.impl.Channel;
import com.adventnet.rss.impl.Item;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves one RSS channel with one item each for category, priority and technician names. Each
 * request builds its own channel instance.
 */
public class RssFeedServlet extends HttpServlet {

    public void doGet(HttpServletRequest req,HttpServletResponse res) throws ServletException,IOException {
        
        try {
            Channel ch = new Channel();
            //Setting the heading for the rss feed
            ch.setTitle(SDDataManager.getInstance().getProductName());
            System.out.println("Running with no params");
            //Getting the server and the port
            String serverName=req.getServerName();
            System.out.println("The serverName is "+serverName);

            int serverPort=req.getServerPort();
            System.out.println("The serverPort is "+serverPort);
            //Getting the names of the category,priority and technician
            Iterator catNameIterator=WorkOrderUtil.getInstance().categoryDefinition().values().iterator();
            Iterator priNameIterator=WorkOrderUtil.getInstance().priorityDefinition().values().iterator();
            Iterator technicianIterator=ServiceDeskUtil.getInstance().getAllTechnician().values().iterator();
            //Creating a collection object
            Collection col=new Vector();
            //Adding the names into the collection objects with their heading
            addItemToChannel(col,catNameIterator,"CategoryDefinitions");
            addItemToChannel(col,priNameIterator,"PriorityDefinitions");
            addItemToChannel(col,technicianIterator,"TechnicianDefinitions");
            /*Calling the ch.setItems() method which taks parameter of
        Collection col and sets the items into the channel */
            ch.setItems(col);
            /*Getting the Writer object which writes the output
        to the response */
            PrintWriter out=res.getWriter();
            /* If there is no error in setting the items to the channel
            call the createRssFeed(Channel channel) method
            of RssFeedCreator and store the return value
            of the creator.createRssFeed(ch) into the StringBuffer stb.
            Append the contents of the stb to the response*/
            if(ch == null) {
                out.println("The channel is null");
                return;
            }
            RssFeedCreator creator=new RssFeedCreator();
            StringBuffer stb=creator.createRssFeed(ch);
            res.setContentType("text/xml");
            out.println(stb.toString());
            out.close();
        }
        catch(Exception exc) {
            exc.printStackTrace();
            throw new ServletException(exc);
        }
    }//Closing the doGet()

    /**
     * To add item to the channel
     */
    private void addItemToChannel(Collection col,Iterator it,String Title)throws Exception {
        System.out.println("new file after changes");
        String values  =getStringFromIterator(it);
        String guid = Title+":GUID";
        // Creating the Item object.
        //And setting the title, guid and description.
        Item it1  = new Item();
        it1.setTitle(Title);
        it1.setGuid(guid);
        it1.setPermaLink(false);
        URL url = new URL("http://servicedesk");
        it1.setLink(url);
        it1.setDescription(values);
        //Finally adding the item to the collection.
        col.add(it1);

    }

    /**
     * To get the string contents from iterator, separated by commas
     */
    private String getStringFromIterator(Iterator it) {
        StringBuffer stb=new StringBuffer();
        // The first value is appended before the loop so the result has no leading comma.
        if(it.hasNext()) {
            stb=stb.append((String)it.next());
        }
        while(it.hasNext()) {
            stb=stb.append(","+(String)it.next());
        }
        System.out.println("RETURNING Levels STRING::::"+stb.toString());
        return stb.toString();
    }
}
