/*
 * Links items into a circular doubly linked list whose head node is the QueueItem itself, so an
 * empty queue is one whose links point back to the head. Producers call append and a consumer
 * blocks in get until an item arrives. referenceCount lets one item be appended several times
 * while sitting in the list once, and get puts it back at the tail until every append has been
 * consumed.
 */
package com.novell.awt.nawt;

public class QueueItem
{
    QueueItem flink; /* Forward link in circular list */
    QueueItem blink; /* Backward link in circular list */
    int referenceCount;

    QueueItem()
    {
        flink = blink = this;
        referenceCount = 0;
    }
    
    synchronized QueueItem removeFromHead()
    {
        QueueItem r = flink;
    
        if (flink == this || blink==this)
            return null;
    
        flink=r.flink;
        r.flink.blink=this;
        return(r);
    }
    
    
    synchronized boolean insertAtHead(QueueItem n) 
    {
        boolean wasEmpty;
        
        n.flink=flink;
        flink.blink=n;
        flink=n;
        n.blink=this;

        // After the insert, n being both first and last means the list was empty before.
        if(blink == n && flink == n)
            wasEmpty = true;
        else
            wasEmpty = false;

        return wasEmpty;
    }
    
 
    synchronized boolean insertAtTail(QueueItem n) 
    {
        boolean wasEmpty;

        n.flink=this;
        n.blink=blink;
        blink.flink=n;
        blink=n;

        if(blink == n && flink == n) 
            wasEmpty = true;
        else
            wasEmpty = false;

        return wasEmpty;
    }

    synchronized void remove() 
    {    
        blink.flink=flink;
        flink.blink=blink;
    }  
    
    boolean queueEmpty()
    {
        if(flink != this && blink != this)
            return false;
        else 
            return true;
    }
    
    synchronized void printQueue()
    {
        QueueItem temp = flink;
        System.err.print("QUEUE: ");
        while(temp != this)
        {
            System.err.println("qi["+temp.referenceCount+"]: "+temp);
            temp = temp.flink;
        }
    }
    
    boolean execute()
    {
        return false;
    }
    
    public synchronized void append(QueueItem x)
    {
        // The count rises even when x is already linked, but x is then not linked twice. For
        // example, appending x twice gives count 2 and one entry; get returns x with count 1 and
        // re-queues it at the tail, and the next get returns it again with count 0 and self-links
        // it.
        x.referenceCount++;
        if (x.flink != x && x.blink != x)
            return;
    
        x.flink = this;
        x.blink = blink;
        blink.flink = x;
        blink = x;

        // Wakes consumers waiting in get.
        notifyAll();
        Thread.yield();
    }
    
    public synchronized QueueItem get()
    {     
        QueueItem ret;
        try {
            while (flink == this) 
                 wait();
        }
        catch(InterruptedException e) { System.err.println("INTERRUPTED EXCEPTION"); return null; }
    
        ret = flink;
        flink = ret.flink;
        ret.flink.blink = this;
        ret.referenceCount--;
    
        if (ret.referenceCount > 0) 
            insertAtTail(ret);
        else 
        {
            ret.blink = ret;
            ret.flink = ret;
        }
    
        return ret;
    }
}
