/*
 * Starts a database crawl for "ServiceDesk" each time the servlet receives a GET or POST, taking
 * the crawler remote from the ResourcesUtil singleton. Any exception is logged at SEVERE and
 * swallowed, so the client gets the same empty response whether the crawl starts or fails.
 */
package com.adventnet.servicedesk.servlet;

import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.sqlone.search.dbcrawler.ejb.DatabaseCrawlerRemote;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexGSearch extends HttpServlet {

    private static Logger logger = Logger.getLogger(IndexGSearch.class.getName());

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try{
            logger.log(Level.INFO, "Going to crawl GSearch..");
            DatabaseCrawlerRemote crawler = ResourcesUtil.getInstance().getDatabaseCrawlerRemote();
            crawler.startCrawling("ServiceDesk");
        }catch(Exception eeptn){
            logger.log(Level.SEVERE,"Exception while crawling GSearch ..",eeptn);
        }
    }    

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // POST is handled the same way, so either method starts a crawl.
        doGet(request, response);
    }    
}
