/*
 * Intercepts requests whose URI ends in ".jpg" or ".png" and answers them from images held by
 * Session, so those requests never reach the rest of the filter chain; all other requests pass
 * through unchanged. For an image request, doFilter takes the file name from the last URI segment
 * and an integer viewer id from the "viewerID" parameter. serveImage then looks up the image, sets
 * the content type from its numeric format code and writes the bytes. Each image it obtains is
 * released with derefer once serving ends.
 */
package com.adventnet.mycomputer.gateway;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet Filter implementation class ImageFilter
 */
public class ImageFilter implements Filter {

    /**
     * Logger for the class.
     */
    private static final Logger LOGGER = 
        Logger.getLogger (ImageFilter.class.getName ());

	/**
	 * ViewerID parameter.
	 */
	private static final String VIEWER_ID_PARAM = "viewerID";

	/**
	 * Default constructor. 
	 */
	public ImageFilter() 
	{
	}

	/**
     * @see Filter#init(FilterConfig)
     */
    public void init(final FilterConfig filterConfig) throws ServletException 
	{
    }

	/**
     * @see Filter#destroy()
     */
    public void destroy() 
	{
    }

	/**
     * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
     */
    public void doFilter (
		final ServletRequest request, 
		final ServletResponse response, 
		final FilterChain chain) throws IOException, ServletException 
	{
		// The casts assume the filter only sees HTTP requests; any other request type would raise
		// ClassCastException here.
		HttpServletRequest hReq = (HttpServletRequest)request;
		HttpServletResponse hRes = (HttpServletResponse)response;
        LOGGER.log (Level.FINEST, "Request URL: " + hReq.getRequestURL () +
                    "; query string: " + hReq.getQueryString ());
		
		String requestURI = hReq.getRequestURI ();
		// The test is a case-sensitive suffix check on the URI without its query string. For
		// example, "/a.JPG" and "/a.jpeg" are passed to the chain, while "/a.png?viewerID=3"
		// counts as an image request.
		if (!requestURI.endsWith (".jpg") && !requestURI.endsWith (".png"))
		{
			// Not image request; ignore.
			chain.doFilter (request, response);
		}
		else
		{
            // The image name is the text after the final slash; for example, "/share/screen_3.png"
            // gives "screen_3.png".
            String imageName = 
                requestURI.substring (requestURI.lastIndexOf ("/") + 1);
            String viewerKey = hReq.getParameter (VIEWER_ID_PARAM);
            // A missing viewerID ends an image request with status 400 and an empty body; the
            // chain is not called.
            if (viewerKey == null) 
            {
                LOGGER.log (Level.SEVERE,
                            "Required parameter (viewerID) missing (query "
                            + "string: "+hReq.getQueryString ());
                hRes.setStatus (HttpServletResponse.SC_BAD_REQUEST);
            }
            else 
            {
                int viewerID;
                try
                {
                    // For example, "viewerID=7" gives 7, while "7a", an empty value or a value
                    // outside the int range gives status 400 and an immediate return.
                    viewerID = Integer.parseInt (viewerKey);
                }
                catch (NumberFormatException e)
                {
                    LOGGER.log (Level.SEVERE, "Invalid parameter (viewerID)");
                    hRes.setStatus (HttpServletResponse.SC_BAD_REQUEST);
                    return;
                }

                // Locate the image and set the response.
                serveImage (viewerID, imageName, hRes);
            }
		}
    }

    /**
     * Serve the requested image.
     */
    private void serveImage (int viewerID, String imageName, 
                             HttpServletResponse res) throws IOException
    {
        // A null result means Session holds no such image for this viewer, which becomes a 404.
        SharedImage sharedImage = 
            Session.getImage (viewerID, imageName);
        if (sharedImage != null) 
        {
            try
            {
                byte[] image = sharedImage.getBytes ();
                LOGGER.log (Level.FINE, "Serving image "+imageName+" of size: "
                            + image.length + ", for viewer: "+viewerID);
                // Only codes 1 and 2 have a content type; any other code gives status 500, and no
                // bytes are written.
                int imageFormat = sharedImage.getImageFormat ();
                // Format 2 is PNG, format 1 is JPEG.
                if (2 == imageFormat) 
                {
                    res.setContentType ("image/png");
                }
                else if (1 == imageFormat) 
                {
                    res.setContentType ("image/jpeg");
                }
                else 
                {
                    LOGGER.log (Level.SEVERE, "Image format is not recognized: "
                                +imageFormat);
                    res.setStatus (HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                    return;
                }
                // The whole byte array is written in one call, and no content length is set
                // beforehand.
                res.getOutputStream ().write (image);
            }
            finally
            {
				// derefer runs on every exit from the try block, including the unknown-format
				// return and an IOException from the write, so each image obtained from Session is
				// released exactly once.
				sharedImage.derefer ();
            }
        }
        else 
        {
            LOGGER.log (Level.SEVERE, "Image could not be located: "+imageName);
            res.setStatus (HttpServletResponse.SC_NOT_FOUND);
        }
    }
}
