/*
 * Keeps a full-size copy of the remote screen and paints it scaled, with a cursor image drawn on
 * top. setIcon and partialImage write pixels into bufferedImage, and resizeBufferedImage replaces
 * that buffer when the size changes. scaleImage, or paintComponent when fitToggled is set,
 * computes zoomFactor, w1 and h1 and rebuilds scaledBuf through getScaledInstance. paintComponent
 * draws only scaledBuf, so pixel updates show on screen only after scaledBuf is rebuilt.
 * setCursorPos redraws the cursor image and asks for a repaint.
 */
package com.adventnet.mycomputer.viewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * An extension of JLabel, that manages the buffered image, rendering the
 * buffered image and the cursor.
 * <p>
 * <p>
 * Project: My Computer<br>
 *
 */

public class DisplayComponent extends JLabel {

    private final Logger LOGGER;

    public BufferedImage bufferedImage;

    private BufferedImage cursorImage;

    /**
     * Scaled copy of bufferedImage that paintComponent draws; it is rebuilt only by scaleImage or
     * a paint with fitToggled set.
     */
    private BufferedImage scaledBuf = null;

    private int cursorW = 40;

    private int cursorH = 40;

    /**
     * Cursor position in bufferedImage coordinates; paintComponent multiplies it by zoomFactor to
     * place the cursor.
     */
    private int cursorX = 100;

    private int cursorY = 100;

    private int oldCursorX = 0;

    private int oldCursorY = 0;

    private URL cursorPath;

    /**
     * Target area for scaling: the component size in fit mode, otherwise the image size.
     */
    public double screenWidth;

    public double screenHeight;

    /**
     * Scale as a percentage, for example 50 for half size; getScaledInstance reads this field, not
     * its own arguments, to pick the scaling path.
     */
    private float zoomFactor;

    int imgNum = 100;

    boolean dontWriteImage = false;

    ImageIcon curImg;

    boolean fitToScreen;

    int h1;

    int w1;

    /**
     * One-shot flag: the next paint rebuilds scaledBuf and then clears the flag.
     */
    boolean fitToggled;

    /**
     * An empty set used by {@link #getFocusTraversalKeys(int) getFocusTraversalKeys(int id)}
     * to disable focus traversal.
     */
    HashSet emptySet = new HashSet();

    public DisplayComponent(Logger logger) {
        LOGGER = logger;
    }

    /**
     * The cursor icon is loaded once here, and setCursorPos copies it into cursorImage on every
     * move.
     */
    public DisplayComponent(Logger logger, URL cursorPath) {
        LOGGER = logger;
        this.cursorPath = cursorPath;
        curImg = new ImageIcon(cursorPath);
        fitToScreen = false;
        fitToggled = false;
    }

    protected void paintComponent(Graphics g) {

        LOGGER.log(Level.FINEST,
                   new StringBuffer().append("DisplayComponent's paintComponent called: ").append(g.getClipBounds()).toString());

        super.paintComponent(g);

        if (bufferedImage == null) {
            return;
        }
        System.out.println(new StringBuffer().append("fitToScreen value is : ").append(fitToScreen).toString());

        Rectangle clipRect = g.getClipBounds();

        int w = bufferedImage.getWidth();
        int h = bufferedImage.getHeight();
        if (fitToScreen) {
            screenWidth = getWidth();
            screenHeight = getHeight();
        }
        else {
            screenWidth = w;
            screenHeight = h;
        }
        // The smaller of the two factors keeps the aspect ratio. Example: a 1600x1200 image in an
        // 800x900 component in fit mode gives factors 0.5 and 0.75, so zoomFactor is 50 and w1 x
        // h1 is 800x600.
        float factorX = (float) (screenWidth / w);
        float factorY = (float) (screenHeight / h);

        zoomFactor = (Math.min(factorX, factorY) * 100);
        System.out.println(new StringBuffer().append("zoomFactor is : ").append(zoomFactor).toString());
        w1 = (int) ((w * zoomFactor) / 100);
        h1 = (int) ((h * zoomFactor) / 100);
        if (clipRect != null) {
            LOGGER.log(Level.FINEST, "DisplayComponent: painting rectangle ...");
            if (fitToggled) {
                scaledBuf = getScaledInstance(bufferedImage, w1, h1, RenderingHints.VALUE_INTERPOLATION_BICUBIC, true);
                fitToggled = false;
            }
            g.drawImage(scaledBuf, 0, 0, w1, h1, null);
        }
        else {
            LOGGER.log(Level.FINEST, "DisplayComponent: painting full component ...");
            if (fitToggled) {
                scaledBuf = getScaledInstance(bufferedImage, w1, h1, RenderingHints.VALUE_INTERPOLATION_BICUBIC, true);
                fitToggled = false;
            }
            g.drawImage(scaledBuf, 0, 0, w1, h1, null);
        }
        // The cursor position is scaled but its size is not, so the cursor keeps its icon size at
        // any zoom.
        g.drawImage(cursorImage, (int) (cursorX * zoomFactor / 100), (int) (cursorY * zoomFactor / 100), cursorW, cursorH, null);

    }

    /**
     * Sets zoomFactor before calling getScaledInstance, which depends on it; bufferedImage must
     * not be null here.
     */
    public void scaleImage() {
        int w = bufferedImage.getWidth();
        int h = bufferedImage.getHeight();
        if (fitToScreen) {
            screenWidth = getWidth();
            screenHeight = getHeight();
            // In fit mode a small fixed preferred size lets the layout set the component size, and
            // that size then drives the scale.
            setPreferredSize(new Dimension(300, 300));
            revalidate();
        }
        else {
            screenWidth = w;
            screenHeight = h;
            setPreferredSize(new Dimension(w, h));
            revalidate();
        }
        float factorX = (float) (screenWidth / w);
        float factorY = (float) (screenHeight / h);

        zoomFactor = (Math.min(factorX, factorY) * 100);
        w1 = (int) ((w * zoomFactor) / 100);
        h1 = (int) ((h * zoomFactor) / 100);

        System.out.println(new StringBuffer().append("w, h, zoomFactor, w1, h1 ==== ").append(w).append(",").append(h).append(",").append(zoomFactor).append(",").append(w1).append(" , ").append(h1).toString());
        scaledBuf = getScaledInstance(bufferedImage, w1, h1, RenderingHints.VALUE_INTERPOLATION_BICUBIC, true);

    }

    public void setCursorPos(int x, int y) {
        cursorX = x;

        cursorY = y;
        try {
            Graphics g = cursorImage.getGraphics();
            g.dispose();
            cursorW = curImg.getIconWidth();
            cursorH = curImg.getIconHeight();
            cursorImage = new BufferedImage(cursorW, cursorH, BufferedImage.TYPE_INT_ARGB);
            BufferedImage bufTest = new BufferedImage(cursorW, cursorH, BufferedImage.TYPE_INT_ARGB);
            bufTest.getGraphics();

            g = cursorImage.getGraphics();
            // When x is -1 the new cursorImage is left fully transparent, so no cursor is drawn.
            if (cursorX != -1) {
                g.drawImage(curImg.getImage(), 0, 0, cursorW, cursorH, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        repaint();
    }

    public void resizeBufferedImage(int w, int h) {
        // setCursorPos reads cursorImage's graphics, so this buffer is created here before any
        // cursor move.
        if (cursorImage == null) {
            cursorImage = new BufferedImage(cursorW, cursorH, BufferedImage.TYPE_INT_ARGB);
        }

        // The test compares against bufferedImage's current size, not the component's. A blank
        // image replaces the old one, and its contents, whenever bufferedImage differs from w x h.
        if (bufferedImage == null || w != bufferedImage.getWidth() || h != bufferedImage.getHeight()) {
            LOGGER.log(Level.INFO,
                       new StringBuffer().append("Replacing the internal buffered image wxh = ").append(w).append("x").append(h).append(" ...").toString());
            bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            if (!fitToScreen)
                setPreferredSize(new Dimension(w, h));
            revalidate();
        }
    }

    /**
     * Returns img itself at 100 percent zoom. When enlarging, or when higherQuality is false, it
     * scales in one pass. Otherwise it halves each side per pass and never goes below the target.
     * Example: a width of 1600 scaled to 500 goes 1600 to 800 in the first pass, then 400 is
     * clamped to 500 in the second pass.
     */
    public BufferedImage getScaledInstance(BufferedImage img,
                                           int targetWidth,
                                           int targetHeight,
                                           Object hint,
                                           boolean higherQuality) {
        int type = BufferedImage.TYPE_INT_ARGB;
        BufferedImage ret = img;
        if (zoomFactor == 100) {
            return ret;
        }

        int w, h;
        if (zoomFactor > 100) {
            higherQuality = false;
        }

        if (higherQuality) {

            w = img.getWidth();
            h = img.getHeight();
        }
        else {

            w = targetWidth;
            h = targetHeight;
        }

        do {
            if (higherQuality && w > targetWidth) {
                w /= 2;
                if (w < targetWidth) {
                    w = targetWidth;
                }
            }

            if (higherQuality && h > targetHeight) {
                h /= 2;
                if (h < targetHeight) {
                    h = targetHeight;
                }
            }

            BufferedImage tmp = new BufferedImage(w, h, type);
            Graphics2D g2 = tmp.createGraphics();
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
            g2.drawImage(ret, 0, 0, w, h, null);
            g2.dispose();

            ret = tmp;
        }
        while (w != targetWidth || h != targetHeight);

        return ret;
    }

    /**
     * A non-null icon is never handed to JLabel; its pixels are copied into bufferedImage, growing
     * or replacing the buffer to the icon size. A null icon clears the buffer, so paintComponent
     * then paints only the label background.
     */
    public void setIcon(ImageIcon icon) {
        if (icon == null) {
            super.setIcon(null);
            bufferedImage = null;
            return;
        }
        int w = icon.getIconWidth();
        int h = icon.getIconHeight();
        resizeBufferedImage(w, h);
        Graphics g = bufferedImage.getGraphics();
        g.drawImage(icon.getImage(), 0, 0, w, h, null);
        g.dispose();

    }

    /**
     * Each call writes a new numbered PNG file and raises imgNum by one; setting dontWriteImage
     * turns it off.
     */
    public void writeImage(BufferedImage buf) {
        if (dontWriteImage) {
            return;
        }
        try {
            File file = new File(new StringBuffer().append("C:\\img\\test").append(imgNum).append(".png").toString());
            ImageIO.write(buf, "png", file);
            imgNum++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a w x h tile at (x, y) into the full-size buffer. The tile is dropped if no buffer
     * exists yet, and it shows only after scaledBuf is rebuilt.
     */
    public void partialImage(ImageIcon imageIcon, int x, int y, int w, int h) {
        if (bufferedImage != null) {
            Graphics g = bufferedImage.getGraphics();
            g.drawImage(imageIcon.getImage(), x, y, w, h, null);
            g.dispose();
        }
        else {
            return;
        }

    }

    /**
     * Overridden to prevent focus traversal.
     */
    public Set getFocusTraversalKeys(int id) {

        // Returning an empty set for both directions means Tab and Shift+Tab reach the key
        // listeners instead of moving focus.
        if (id == KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS ||
            id == KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS) {
            return emptySet;
        }
        return super.getFocusTraversalKeys(id);

    }

    float getZoomfactor() {
        return zoomFactor;
    }

    double getScreenWidth() {
        return screenWidth;
    }

    double getScreenHeight() {
        return screenHeight;
    }
}
