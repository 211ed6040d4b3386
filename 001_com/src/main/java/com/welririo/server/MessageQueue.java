/*
 * First-in, first-out queue of objects shared between threads. send appends and wakes every
 * waiting thread, and both waitForMessage forms remove from the head. One form blocks until
 * something arrives; the other gives up after a timeout.
 */
package com.welririo.server;

import java.util.Vector;

// A simple message queue
public class MessageQueue
{
    private Vector queue = new Vector();
    
    //-------------------------------------------------------------------------
    public synchronized void send( Object msg )
    {
        queue.addElement( msg );
        notifyAll();
    }
    
    //-------------------------------------------------------------------------
    public synchronized Object waitForMessage() throws InterruptedException
    {
        // A loop, not an if, so a thread woken by notifyAll after another took the only item waits
        // again.
        while( !isMessageAvailable() )
        {
            wait();
        }
        return queue.remove( 0 );
    }

    //-------------------------------------------------------------------------
    public synchronized Object waitForMessage( int timeOutMSec ) throws InterruptedException
    {
        // Waits at most once, so an early wake with nothing queued returns null instead of waiting
        // out the remaining time; a timeout of 0 waits until notified.
        if( !isMessageAvailable() )
        {
            wait( timeOutMSec );
        }
        if( isMessageAvailable() )
        {
            return queue.remove( 0 );
        }
        else
        {
            return null;
        }
    }

    //-------------------------------------------------------------------------
    public int size()
    {
        return queue.size();
    }
    
    //-------------------------------------------------------------------------
    public boolean isMessageAvailable()
    {
        if( queue.size() > 0 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
/*******************************************************************************/
