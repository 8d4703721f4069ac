package com.adventnet.servicedesk.servlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Tells the tools that work on the database beside the server (SDClientUtil for ChangeDBServer,
 * RestoreSDBackup, ReIndexData) that the server is running: they ask /servlets/SDServerStatusServlet
 * and take the body "ServiceDeskServerRunning" for yes.
 */
public class SDServerStatusServlet extends HttpServlet {

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        response.setContentType("text/plain");
        PrintWriter out = response.getWriter();
        out.print("ServiceDeskServerRunning");
        out.close();
    }
}
