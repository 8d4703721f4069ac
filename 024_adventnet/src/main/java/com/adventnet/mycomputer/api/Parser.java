/*
 * Servlet endpoint that accepts an XML request body by POST and writes an XML reply. doPost passes
 * the server name and port to processRequest. processRequest reads up to the declared content
 * length of the body, parses it with ShowXMLAPI and checks its structure, then writes either the
 * result of ShowXMLAPI.parser or a 400 error document. Parse failures become 400 replies and any
 * other throwable a 401 reply, each wrapped in methodResponse and Error elements. doGet always
 * answers with a fixed 400 reply.
 */
package com.adventnet.mycomputer.api;

import com.adventnet.nms.util.XMLNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class Parser extends HttpServlet
{
	protected void doPost( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException
	{
		
		System.out.println("Inside doPost in api -------------");
                // Anything escaping processRequest, such as a failure from getWriter, is only
                // printed to standard output; nothing is written to the response here.
                try{
                String ServerName=request.getServerName();
                String ServerPort=request.getServerPort()+"";
		        processRequest(request, response,ServerName,ServerPort);

                }catch(Exception e)
                {
                System.out.println(e);
                }catch(Throwable t)
                {
                System.out.println(t.getMessage());
                }
	}

	protected void doGet( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException
	{
                System.out.println("Inside doGet in api -------------");
                response.setContentType( "text/xml" );
		PrintWriter w = response.getWriter( );

		StringBuffer sb = new StringBuffer( );
		sb.append( "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" );
		sb.append( "<methodResponse>" );
		sb.append( "<Error>" );
		// This reply uses the element name Error-code, while the POST error replies use
		// Error_code.
		sb.append( "<Error-code>400</Error-code>" );
		sb.append( "<info>Zoho Meeting API accepts POST requests only.</info>" );
		sb.append( "</Error>" );
		sb.append( "</methodResponse>" );
		
		w.println( sb.toString( ) );
		w.close( );
		
	}

	/**
	 * Replaces the five XML special characters with entity references so messages can sit inside
	 * info elements; null becomes an empty string, and a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;.
	 */
	private static String escapeXml( String text )
	{
		if( text == null )
			return "";
		StringBuffer sb = new StringBuffer( );
		for( int i = 0; i < text.length( ); i++ )
		{
			char ch = text.charAt( i );
			switch( ch )
			{
				case '&': sb.append( "&amp;" ); break;
				case '<': sb.append( "&lt;" ); break;
				case '>': sb.append( "&gt;" ); break;
				case '"': sb.append( "&quot;" ); break;
				case '\'': sb.append( "&apos;" ); break;
				default: sb.append( ch );
			}
		}
		return sb.toString( );
	}

	protected void processRequest( HttpServletRequest request, HttpServletResponse response,String ServerName ,String ServerPort) throws ServletException, IOException,SAXParseException, SAXException, Throwable
	{

System.out.println("It comes into the parser1 after posting");

		response.setContentType( "text/xml" );
        // The writer is obtained before the try so every catch branch can write its error document
        // to it.
        PrintWriter w = response.getWriter( );

		try
		{
       		        System.out.println("Inside try in processRequest-------------");
System.out.println("----- 1 -------------");
                        ServletInputStream input = request.getInputStream( );
System.out.println("----- 2 -------------");
                        // getContentLength returns -1 when the length is unknown; the loop below
                        // then reads nothing and an empty byte array is parsed.
                        int contentLength = request.getContentLength();
System.out.println("----- 3 -------------");
                        int bytesread = 0;
			int index = 0;
              
                String accName = "";
                 // accName stays empty when the request has no authenticated user.
                 if(request.getUserPrincipal()!=null) {
                        accName = (request.getUserPrincipal()).getName();
                 }

            System.out.println("accName used now ===> "+accName);
                        ByteArrayOutputStream received = new ByteArrayOutputStream( );
                        byte[] chunk = new byte[ 4096 ];

System.out.println("just before while loop -------------");

       			// Each read asks for at most the bytes still owed, so nothing past contentLength
       			// is consumed. For a 10000-byte body this reads 4096, 4096 and 1808. An early -1
       			// ends the loop with a shorter body.
       			while (index < contentLength && (bytesread = input.read(chunk, 0, Math.min(chunk.length, contentLength - index))) != -1) 
		        {
		        	received.write( chunk, 0, bytesread );
		        	index += bytesread;
      			}
                        byte[] bytes = received.toByteArray( );

System.out.println("after while loop -------------");

        		ShowXMLAPI api = new ShowXMLAPI( );
        		System.out.println("just before calling api.parse -------------");
				XMLNode root = api.parse( bytes );
		        System.out.println("just before calling api.checkInput -------------");
        		// A false result writes the 400 structure error instead of calling the API.
        		boolean checkxmlstr = api.checkInput( root );
		
				String result = "";
				
				if( checkxmlstr )
				{
System.out.println("checkxmlstr is true-------------");
                    result = api.parser( root, accName ,ServerName,ServerPort,request,response);
				}
				else
				{
System.out.println("checkxmlstr is false-------------");
                  	StringBuffer sb = new StringBuffer( );
					sb.append( "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" );
					sb.append( "<methodResponse>" );
					sb.append( "<Error>" );
					sb.append( "<Error_code>400</Error_code>" );
					sb.append( "<info>" );
					sb.append( "Please provide the proper structured input" );
					sb.append( "</info>" );
					sb.append( "</Error>" );
					sb.append( "</methodResponse>" );
					w.println( sb.toString( ) );

				}
		
					// result is printed in both branches; after the structure error it is still
					// empty, so a blank line follows the error document.
					w.println( result );
		}		
		catch( SAXParseException err )
		{
            System.out.println( "Error from the parser" + err );
			StringBuffer errBuff = new StringBuffer( );
            StringBuffer cont = new StringBuffer( );

			errBuff.append( "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" );
			errBuff.append( "<methodResponse>" );
			errBuff.append( "<Error>" );
			errBuff.append( "<Error_code>400</Error_code>" );
			errBuff.append( "<info>" );
            cont.append( "Error occured while parsing the uri " );
            cont.append( err.getSystemId( ) );
            cont.append( ", at line " + err.getLineNumber( ) );
            cont.append( "\n   " + err.getMessage( ) );
            // Unlike the other branches, which use escapeXml, this one places the details
            // unescaped in a CDATA section.
            errBuff.append( "<![CDATA[" + cont.toString( ) + "]]>" );
            errBuff.append( "</info>" );
            errBuff.append( "</Error>" );
            errBuff.append( "</methodResponse>" );

			w.println( errBuff.toString( ) );	
			
		}
		catch( SAXException e )
		{
			System.out.println("error from the sax" + e );
			StringBuffer err = new StringBuffer( );
			err.append( "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" );
			err.append( "<methodResponse>" );
			err.append( "<Error>" );
			err.append( "<Error_code>400</Error_code>" );
			err.append( "<info>" );
			// A SAXException may wrap another exception; the wrapped one's message is reported
			// when present, otherwise the SAXException's own.
			Exception x = e.getException( );
			
			if( x == null )
				x = e;
			
			err.append( escapeXml( x.getMessage( ) ) );
			err.append( "</info>" );
			err.append( "</Error>" );
			err.append( "</methodResponse>" );
			
			w.println( err.toString( ) );
		}
		catch( Throwable t )
		{
            // Every other failure, including any thrown by the API call, is reported as 401: the
            // fixed text is followed directly by the escaped message, with no separator between
            // them.
            System.out.println("error occured at throwable" + t);
            StringBuffer error = new StringBuffer( );
            error.append( "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" );
            error.append( "<methodResponse>" );
            error.append( "<Error>" );
            error.append( "<Error_code>401</Error_code>" );
            error.append( "<info>" );
            error.append("The username and password is wrong");
			error.append( escapeXml( t.getMessage( ) ) );
			error.append( "</info>" );
			error.append( "</Error>" );
			error.append( "</methodResponse>" );

			w.println( error.toString( ) );	
		}
	}


}
