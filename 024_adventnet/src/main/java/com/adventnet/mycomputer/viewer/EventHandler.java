package com.adventnet.mycomputer.viewer;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * This class handles mouse and keyboard events and takes
 * appropriate actions.
 * <p>
 * <p>
 * Project: My Computer<br>
 *
 */

public class EventHandler {

    /**
     * A map of Windows key codes indexed by Java key codes.
     */
    private static final HashMap WIN_KEY_MAP = new HashMap(130);

    private final Logger LOGGER;

    /**
     * The UI of this client.
     */
    private JFrame frame;

    /**
     * The component on which remote screen contents are displayed.
     */
    private JComponent displayComponent;

    /**
     * The agent's output servicer.
     */
    private OutputServicer outputServicer;

    /**
     * The Listener that takes appropriate actions on mouse button events.
     */
    private MouseListener mouseListener;

    /**
     * The Listener that takes appropriate actions on mouse motion events.
     */
    private MouseMotionListener mouseMotionListener;

    /**
     * The listener that takes appropriate actions on mouse wheel events.
     */
    private MouseWheelHandler mouseWheelListener;

    /**
     * The Listener that takes appropriate actions on keyboard events.
     */
    private KeyListener keyListener;

    /**
     * Specifies whether the listeners registered once.
     */
    private boolean listenersRegistered;

    /**
     * Used to lock the 'ALT' key.
     * <p>
     * This flag is set to true when an 'ALT' key press event is received and
     * cleared when the 'ALT' key release event arrives. This flag is used to
     * spoof an 'ALT' release event.
     */
    private boolean altPressed;

    // --------------------------
    // Initialization.
    // --------------------------

    static {

        // Load the Java to Windows key mappings.

        Class uiClass = UI.class;
        // If the mapping file is missing or unreadable, the static initializer throws. The first
        // use of EventHandler then fails with ExceptionInInitializerError, and later uses fail
        // with NoClassDefFoundError.
        InputStream is =  uiClass.getClassLoader().getResourceAsStream(Constants.WIN_KEY_MAPPING_FILE);
        if (is == null) {
            throw new RuntimeException("Could not load key mappings!");
        }
        Properties p = new Properties();
        try {
            p.load(is);
            is.close();
        } catch (IOException ioe) {
            throw new RuntimeException(new StringBuffer().append("Could not load key mappings: ").append(ioe).toString());
        }
        // Keys are Java key codes as decimal strings, and values are the Windows codes read at
        // line 916.
        WIN_KEY_MAP.putAll(p);
    }

    /**
     * Creates an instance with whatever it needs to function properly.
     */
    public EventHandler(JFrame frame, JComponent displayComponent,
                        OutputServicer outputServicer, Logger logger) {
        this.frame            = frame;
        this.displayComponent = displayComponent;
        this.outputServicer   = outputServicer;
        LOGGER                = logger;
        altPressed            = false;
        // Listeners are created here but are attached only by registerListeners.
        mouseListener         = new MouseListener(this);
        mouseMotionListener   = new MouseMotionListener(this);
        mouseWheelListener    = new MouseWheelHandler();
        keyListener           = new KeyListener(this);
        listenersRegistered   = false;
    }


    /**
     * Checks whether ALT key is stuck based on the flag and does the necessary
     * thing.
     */
    public void handleAltKeyLocking(Component source) {

        // A synthesized release passes through checkFocus, so it reaches the agent only while the
        // frame is focused. The flag is cleared either way. For VK_ALT it only resets
        // outputServicer.altKeyPressed; no key event is sent.
        if (altPressed) {
            LOGGER.log(Level.FINE, "Generating ALT key release event ...");
            KeyEvent ke = new KeyEvent(source, KeyEvent.KEY_RELEASED,
                                       System.currentTimeMillis(),
                                       0, KeyEvent.VK_ALT,
                                       KeyEvent.CHAR_UNDEFINED);
            triggerKeyboardEvent(ke, false);
            altPressed = false;
            LOGGER.log(Level.FINE, "ALT key release event generated.");
        }
    }


    // --------------------------
    // Event listener helpers.
    // --------------------------

    /**
     * Registers listeners.
     */
    public void registerListeners() {

        // The flag keeps a second call from attaching the listeners twice. Swing keeps duplicate
        // listeners, which would send every event twice.
        if (listenersRegistered == false) {
            displayComponent.addMouseListener(mouseListener);
            displayComponent.addMouseMotionListener(mouseMotionListener);
            displayComponent.addMouseWheelListener(mouseWheelListener);
            displayComponent.addKeyListener(keyListener);

            listenersRegistered = true;
        }
    }

    /**
     * De-registers listeners.
     */
    public void deregisterListeners() {

        if (listenersRegistered == true) {
            displayComponent.removeMouseListener(mouseListener);
            displayComponent.removeMouseMotionListener(mouseMotionListener);
            displayComponent.removeMouseWheelListener(mouseWheelListener);
            displayComponent.removeKeyListener(keyListener);

            listenersRegistered = false;
        }
    }

    /**
     * Checks whether the main frame is focused and makes sure that the
     * display panel has the focus.
     *
     */
    private boolean checkFocus() {
        // Every input event is dropped while the frame is unfocused. Requesting focus for the
        // display makes later key events arrive there. The method returns true even though that
        // request may still be pending.
        if (!frame.isFocused()) {
            return false;
        }
        if (!displayComponent.isFocusOwner()) {
            displayComponent.requestFocus();
        }
        return true;
    }

    /**
     * Triggers a keyboard event that was generated by the user.
     *
     * @param ke The key event.
     * @param pressed An indication of whether the key was pressed or released.
     */
    private void triggerKeyboardEvent(KeyEvent ke, boolean pressed) {

        try {
            if (checkFocus()) {

                // This records the last ALT state so handleAltKeyLocking can release it later.
                if (ke.getKeyCode() == KeyEvent.VK_ALT) {
                    altPressed = pressed;
                }

                // Shift, Control and Alt are never sent as key events. Only the outputServicer
                // flags change, for whatever reads them there.
                int javaKeyCode = ke.getKeyCode();
                if (javaKeyCode == KeyEvent.VK_SHIFT) {
                    if (pressed) {
                        System.out.println("Shift key pressed down");
                        outputServicer.shiftKeyPressed = true;
                    }
                    else {
                        System.out.println("Shift key released");
                        outputServicer.shiftKeyPressed = false;
                    }
                }
                else if (javaKeyCode == KeyEvent.VK_CONTROL) {
                    if (pressed) {
                        System.out.println("control key pressed down");
                        outputServicer.controlKeyPressed = true;
                    }
                    else {
                        System.out.println("control key released");
                        outputServicer.controlKeyPressed = false;
                    }
                }
                else if (javaKeyCode == KeyEvent.VK_ALT) {
                    if (pressed) {
                        System.out.println("Alt key pressed down");
                        outputServicer.altKeyPressed = true;
                    }
                    else {
                        System.out.println("Alt key released");
                        outputServicer.altKeyPressed = false;
                    }
                }
                else {
                    // The lookup key is the decimal key code, for example VK_A (65) becomes "65".
                    String winKeyCode = (String) WIN_KEY_MAP.get(new StringBuffer().append("").append(javaKeyCode).toString());
                    if (winKeyCode != null) {
                        // The first two characters are skipped, and the rest is parsed as hex:
                        // "0x41" gives 65. A value shorter than two characters or with non-hex
                        // digits throws, which is caught and logged below.
                        int code = Integer.parseInt(winKeyCode.substring(2), 16);
                        long time = ke.getWhen();
                        LOGGER.log(Level.INFO,
                                   new StringBuffer().append("Key event: code: ").append(code).
                                   append(", pressed: ").append(pressed).
                                   append(", time: ").append(time).toString());
                        outputServicer.newKeyEvent(code, pressed, time);
                    }
                    else {
                        LOGGER.log(Level.WARNING,
                                   new StringBuffer().append("Could not find Windows key code for: ").append(javaKeyCode).toString());
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Exception while handling keyboard event", e);
        }
        // Consumed in every case, even unfocused or failed, so the local component never acts on
        // the key.
        ke.consume();
    }


    // -------------------------------------
    // Inner classes - event listeners.
    // -------------------------------------


    /**
     * A listener that handles keyboard events by sending corresponding messages
     * to the agent.
     */
    private static class KeyListener extends KeyAdapter {

        /**
         * The associated event handler.
         */
        private final EventHandler handler;

        /**
         * Creates an instance that can act on key events.
         */
        private KeyListener(EventHandler handler) {
            this.handler = handler;
        }

        public void keyPressed(KeyEvent ke) {

            handler.triggerKeyboardEvent(ke, true);

        }

        public void keyReleased(KeyEvent ke) {

            handler.triggerKeyboardEvent(ke, false);

        }

        /**
         * Overriden only to consume this event.
         */
        public void keyTyped(KeyEvent ke) {

            // Ignore. Were handling all events at the keyPressed and
            // keyReleased level.

            ke.consume();
        }
    }

    /**
     * A listener that handles mouse wheel events by sending corresponding
     * messages to the agent.
     */
    private class MouseWheelHandler implements MouseWheelListener {

        public void mouseWheelMoved(MouseWheelEvent mwe) {
            try {
                if (checkFocus()) {
                    // Java counts rotation toward the user as positive. The sign is flipped, so
                    // one notch down is sent as -1.
                    int rotationCount = -mwe.getWheelRotation();
                    long time = mwe.getWhen();
                    LOGGER.log(Level.FINEST, "Mouse scroll event: rotations: " + rotationCount +
                               ", time: " + time);
                    outputServicer.newMouseScrollEvent(rotationCount, time);
                    mwe.consume();
                }
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Exception while handling mouse scroll event", e);
            }
        }
    }

    /**
     * A listener that handles mouse click ("button-down" and "button-up") events
     * by sending corresponding messages to the agent.
     */
    private static class MouseListener extends MouseAdapter {

        /**
         * The associated event handler.
         */
        private final EventHandler handler;

        /**
         * Creates an instance that can act on mouse click events.
         */
        private MouseListener(EventHandler handler) {
            this.handler = handler;
        }

        public void mousePressed(MouseEvent mouseEvent) {
            try {
                if (handler.checkFocus()) {
                    // These are display component coordinates as received. No zoom factor is
                    // applied here.
                    int x = mouseEvent.getX();
                    int y = mouseEvent.getY();
                    // getModifiers returns the older combined masks, such as BUTTON1_MASK.
                    int modifiers = mouseEvent.getModifiers();
                    long time = mouseEvent.getWhen();
                    handler.LOGGER.log(Level.FINE,
                                       new StringBuffer().append("Mouse pressed event: x: ").append(x).
                                       append(", y: ").append(y).
                                       append(", mask: ").append(modifiers).
                                       append(", time: ").append(time).toString());
                    handler.outputServicer.newMousePressedEvent(x, y, modifiers, time);
                    mouseEvent.consume();
                }
            } catch (Exception e) {
                handler.LOGGER.log(Level.WARNING, "Exception while handling mouse pressed event", e);
            }
        }

        public void mouseReleased(MouseEvent mouseEvent) {
            try {
                if (handler.checkFocus()) {
                    int x = mouseEvent.getX();
                    int y = mouseEvent.getY();
                    // Releases are always sent with modifiers 0, so the released button is not
                    // identified.
                    int modifiers = 0;
                    long time = mouseEvent.getWhen();
                    handler.LOGGER.log(Level.FINE,
                                       new StringBuffer().append("Mouse released event: x: ").append(x).
                                       append(", y: ").append(y).
                                       append(", mask: ").append(modifiers).
                                       append(", time: ").append(time).toString());
                    handler.outputServicer.newMouseReleasedEvent(x, y, modifiers, time);
                    mouseEvent.consume();
                }
            } catch (Exception e) {
                handler.LOGGER.log(Level.WARNING, "Exception while handling mouse released event", e);
            }
        }

        public void mouseClicked(MouseEvent mouseEvent) {
            // The press/release pairs for both clicks have already been sent before this. Only a
            // click count of exactly 2 sends a double-click, not 3 or more.
            if (mouseEvent.getClickCount() == 2) {
                try {
                    if (handler.checkFocus()) {
                        int modifiers = mouseEvent.getModifiers();
                        int x = mouseEvent.getX();
                        int y = mouseEvent.getY();
                        long time = mouseEvent.getWhen();
                        handler.LOGGER.log(Level.FINE,
                                           new StringBuffer().append("Mouse double-click event: x: ").append(x).
                                           append(", y: ").append(y).
                                           append(", mask: ").append(modifiers).
                                           append(", time: ").append(time).toString());
                        handler.outputServicer.newMouseDoubleClickEvent(x, y, modifiers, time);
                    }
                } catch (Exception e) {
                    handler.LOGGER.log(Level.WARNING, "Exception while handling mouse double-click event", e);
                }
            }
            mouseEvent.consume();
        }

        public void mouseEntered(MouseEvent mouseEvent) {
            // Entering the display pulls keyboard focus to it when the frame is focused.
            handler.checkFocus();
            mouseEvent.consume();
        }
    }

    /**
     * A listener that handles mouse motion events by sending corresponding
     * messages to the agent.
     */
    private static class MouseMotionListener extends MouseMotionAdapter {

        /**
         * The associated event handler.
         */
        private final EventHandler handler;

        /**
         * Creates an instance that can act on mouse motion events.
         */
        private MouseMotionListener(EventHandler handler) {
            this.handler = handler;
        }

        public void mouseMoved(MouseEvent mouseEvent) {
            try {
                if (handler.checkFocus()) {
                    int x = mouseEvent.getX();
                    int y = mouseEvent.getY();
                    long time = mouseEvent.getWhen();
                    handler.LOGGER.log(Level.FINEST,
                                       new StringBuffer().append("Mouse moved event: x: ").append(x).
                                       append(", y: ").append(y).
                                       append(", time: ").append(time).toString());
                    handler.outputServicer.newMouseMovedEvent(x, y, time);
                    mouseEvent.consume();
                }
            } catch (Exception e) {
                handler.LOGGER.log(Level.WARNING, "Exception while handling mouse moved event", e);
            }
        }

        public void mouseDragged(MouseEvent mouseEvent) {
            try {
                if (handler.checkFocus()) {
                    int x = mouseEvent.getX();
                    int y = mouseEvent.getY();
                    // Unlike mouseMoved, a drag carries the held button mask.
                    int modifiers = mouseEvent.getModifiers();
                    long time = mouseEvent.getWhen();
                    handler.LOGGER.log(Level.FINEST,
                                       new StringBuffer().append("Mouse dragged event: x: ").append(x).
                                       append(", y: ").append(y).
                                       append(", mask: ").append(modifiers).
                                       append(", time: ").append(time).toString());
                    handler.outputServicer.newMouseDraggedEvent(x, y, modifiers, time);
                    mouseEvent.consume();
                }
            } catch (Exception e) {
                handler.LOGGER.log(Level.WARNING, "Exception while handling mouse dragged event", e);
            }
        }
    }
}
