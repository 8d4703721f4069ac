/*
 * Holds one encoded image buffer with its corner coordinates, format and type, shared by several
 * holders through a manual reference count. Each instance is registered in a static set when
 * constructed. When derefer brings the count to zero or below, the instance is removed from the
 * set and its fields are cleared, so getBytes then returns null. The count starts at 0, and
 * Session.sendImage raises it to the viewer count before handing the image out.
 */
package com.adventnet.mycomputer.gateway;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SharedImage
{
    public static final Logger  LOGGER            = Logger.getLogger(SharedImage.class.getName());

    public static final int     IMAGE_JPEG        = 1;
    public static final int     IMAGE_PNG         = 2;
    
    public static final String  IMAGE_JPEG_STRING = "JPG";
    public static final String  IMAGE_PNG_STRING  = "PNG";

    /**
     * Registered live instances, guarded by locking the set; an instance leaves it at most once.
     */
    private static Set          instanceSet       = new HashSet();

    private byte[]              b;
    
    private int                 imageFormat;
    
    private int                 x1;
    private int                 y1;
    private int                 x2;
    private int                 y2;
    
    private String              imageType;
    
    /**
     * Guarded by the instance lock through refer and derefer.
     */
    private int                 referenceCount;

    private static void add(SharedImage sharedImage)
    {
        synchronized (instanceSet)
        {
            instanceSet.add(sharedImage);
        }
    }

    /**
     * Frees only if the instance was still registered, so a later derefer that drops the count
     * further logs a warning and does not free again.
     */
    private static void remove(SharedImage sharedImage)
    {
        synchronized (instanceSet)
        {
            if (!instanceSet.remove(sharedImage))
            {
                LOGGER.log(Level.WARNING, "SharedImage (" + sharedImage + ") not found in instance set!");
            }
            else
            {
                sharedImage.free();
            }
        }
    }

    /**
     * The array reference is stored as given, not copied.
     */
    public SharedImage(byte[] b, int imageFormat, int x1, int y1, int x2, int y2, String imageType)
    {
        this.b = b;
        
        this.imageFormat = imageFormat;

        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;

        this.imageType = imageType;

        referenceCount = 0;

        SharedImage.add(this);

        LOGGER.log(Level.FINEST, "Shared image of size: " + (b == null ? 0 : b.length) + ", constructed.");
    }
    
    public SharedImage()
    {
        this(null, SharedImage.IMAGE_JPEG, 0, 0, 0, 0, null);
    }

    /**
     * Resets the format to 0 along with the other fields, so getFormatString then reports "PNG".
     */
    private void free()
    {
        LOGGER.log(Level.FINEST, "Shared image of size: " + (b == null ? 0 : b.length) + ", freed up.");

        b = null;

        imageFormat = 0;
        
        x1 = 0;
        y1 = 0;
        x2 = 0;
        y2 = 0;

        imageType = null;
    }
    
    public void setBytes(byte[] b)
    {
        this.b = b;
    }

    public byte[] getBytes()
    {
        return(b);
    }
    
    public void setImageFormat(int imageFormat)
    {
        this.imageFormat = imageFormat;
    }
    
    public int getImageFormat()
    {
        return(imageFormat);
    }
    
    /**
     * Any format other than IMAGE_JPEG, including an unknown or cleared one, yields "PNG".
     */
    public String getFormatString()
    {
        return(SharedImage.IMAGE_JPEG == imageFormat ? "JPEG" : "PNG");
    }

    public void setX1(int x1)
    {
        this.x1 = x1;
    }

    public int getX1()
    {
        return(x1);
    }

    public void setY1(int y1)
    {
        this.y1 = y1;
    }

    public int getY1()
    {
        return(y1);
    }

    public void setX2(int x2)
    {
        this.x2 = x2;
    }

    public int getX2()
    {
        return(x2);
    }

    public void setY2(int y2)
    {
        this.y2 = y2;
    }

    public int getY2()
    {
        return(y2);
    }

    public void setImageType(String imageType)
    {
        this.imageType = imageType;
    }

    public String getImageType()
    {
        return(imageType);
    }

    public synchronized void refer()
    {
        referenceCount++;

        LOGGER.log(Level.FINEST, "Shared image reference count increased to: " + referenceCount);
    }

    /**
     * Lets one call account for several holders, as Session.sendImage does with its viewer count.
     */
    public synchronized void refer(int addReferences)
    {
        referenceCount += addReferences;

        LOGGER.log(Level.FINEST, "Shared image reference count increased to: " + referenceCount);
    }

    public synchronized void derefer()
    {
        referenceCount--;

        LOGGER.log(Level.FINEST, "Shared image reference count decreased to: " + referenceCount);

        // Uses <= so that a count that was never raised, or has fallen below zero, still triggers
        // removal.
        if (referenceCount <= 0)
        {
            SharedImage.remove(this);
        }
    }
}
