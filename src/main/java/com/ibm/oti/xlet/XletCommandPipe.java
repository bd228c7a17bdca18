package com.ibm.oti.xlet;

import java.util.Vector;

/**
 * The <code>XletCommandPipe</code> implementation accepts lightweight
 * commands written as integers and makes them available to be processed in a
 * first-in-first-out manner.
 * <p>
 * Commands are read by an {@link XletCommandDispatcher XletCommandDispatcher}.
 * 
 */
public class XletCommandPipe {
    // Start of Xlet Commands
    public static final int XLET_INIT = 1;

    /**
     * These values must match the cases in XletCommandDispatcher and getCommandName.
     */
    public static final int XLET_START = 2;

    public static final int XLET_PAUSE = 3;

    public static final int XLET_DESTROY = 4;

    public static final int XLET_DESTROY_UNCONDITIONAL = 5;

    // End of Xlet Commands

    /**
     * The underlying data structure used to store the Xlet control commands.
     */
    private Vector pipe;

    /**
     * Construct an empty <code>XletCommandPipe</code> object.
     */
    public XletCommandPipe() {
        pipe = new Vector();
    }

    /**
     * Read the next Xlet control message from the command pipe. If there is no
     * message available, the method blocks until there is a message to read.
     * 
     * @return The next Xlet control message from the pipe.
     */
    public synchronized int readCommand() {
        // Waits are repeated because a wake-up or an interrupt does not guarantee that a command
        // is present.
        while (true) {
            if (pipe.size() == 0) {
                // nothing available, so block
                try {
                    wait();
                } catch (InterruptedException ignore) {
                    // ignore interruption: read at another iteration
                }
            } else {
                break;
            }
        }
        // Removing index 0 gives FIFO order, since writers append at the end.
        return ((Integer) pipe.remove(0)).intValue();
    }

    /**
     * Write an Xlet control message to the command pipe. The current thread
     * will yield to allow the consuming thread to execute.
     * 
     * @param command The Xlet control message to write to the pipe.
     */
    public synchronized void writeCommand(int command) {
        pipe.add(new Integer(command));
        // A single notify is enough only while there is one reader per pipe.
        notify();
        // The yield runs while this monitor is still held, so the reader can proceed only after
        // this method returns.
        Thread.yield(); // allow other thread to run
    }

    /**
     * Return a descriptive string for an <code>XletCommandPipe</code> message.
     * 
     * @param command The <code>XletCommandPipe</code> message.
     * @return The message name.
     */
    public static String getCommandName(int command) {
        switch (command) {
            case XLET_INIT :
                return "InitXlet";
            case XLET_START :
                return "StartXlet";
            case XLET_PAUSE :
                return "PauseXlet";
            case XLET_DESTROY :
                return "DestroyXlet";
            case XLET_DESTROY_UNCONDITIONAL :
                return "DestroyUnconditionalXlet";
            default :
                return "invalid command";
        }
    }
}
