/*
 * Sweeps the handler's pending-callback table every 30 seconds on a low-priority thread and
 * expires entries stamped more than 30 seconds ago. Each expired entry gets code 1002 and is
 * passed to the handler's onCallbackTimeout. start launches the thread; stop clears the flag and
 * interrupts the sleep.
 */
package com.drabenia.android.nateon.lib.net;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.packet.PacketMeta;

import java.util.Hashtable;
import java.util.Iterator;

/** 콜백 제거 스레드 */
public final class CallbackCleaner implements Runnable
{
    private boolean running;

    private Thread  thread;

    /** 핸들러 */
    final BaseNetHandler  handler;

    protected CallbackCleaner(BaseNetHandler handler)
    {
        this.handler  = handler;
        this.running  = false;
        this.thread   = null;
    }

    /** 스레드 시작 */
    public final void start()
    {
        this.running  = true;
        this.thread   = new Thread(this);
        this.thread.setPriority(Thread.MIN_PRIORITY);
        this.thread.start();
    }

    /** 스레드 종료 */
    public final void stop()
    {
        this.running  = false;

        if (this.thread != null)
        {
            try
            {
                this.thread.interrupt();
            }
            catch (SecurityException e)
            {
            }
        }

        this.thread = null;
    }

    /** {@inheritDoc} */
    @Override
    public final void run()
    {
        if (AppConfig.verboseLogging)
        {
            DebugLog.logDebugTagged("CallbackCleaner", "Start");
        }

        try
        {
            while (this.running)
            {
                Thread.sleep(30000L);

                // Expiry cutoff: at a current time of 100000 ms the cutoff is 70000, so an entry
                // stamped 65000 expires and one stamped 80000 waits. Because sweeps are 30 s
                // apart, an entry can live close to 60 s before it is removed.
                long  timeout     = System.currentTimeMillis() - 30000L;
                // Iterating a copy lets the live table change, including through the removal
                // below, without breaking the iterator.
                Hashtable<Integer, PacketMeta>  loop = (Hashtable<Integer, PacketMeta>) this.handler.callbacks.clone();
                Iterator<Integer> it = loop.keySet().iterator();
                while (it.hasNext())
                {
                    Integer     key       = it.next();
                    // Reads the live table, not the copy; null means the entry was removed after
                    // the copy was taken, so it is skipped.
                    PacketMeta  value     = (PacketMeta) this.handler.callbacks.get(key);
                    if (value == null)
                    {
                        continue;
                    }

                    long    timestamp = value.getTimestamp();
                    if (timestamp >= timeout)
                    {
                        continue;
                    }

                    if (DebugLog.isLoggingEnabled())
                    {
                        DebugLog.logDebugTagged("CallbackCleaner", value.getName() + " is timed out." +
                            "(trid:" + key + ")");
                    }

                    // Removed before the timeout is reported, so a later sweep cannot report the
                    // same entry again.
                    this.handler.callbacks.remove(key);
                    value.setCode(1002);
                    this.handler.onCallbackTimeout(key, value);
                }
            }
        }
        catch (InterruptedException e)
        {
            if (AppConfig.verboseLogging)
            {
                DebugLog.logException(e);
            }
        }
        catch (Exception e)
        {
            if (AppConfig.verboseLogging)
            {
                DebugLog.logException(e);
            }
        }

        if (AppConfig.verboseLogging)
        {
            DebugLog.logDebugTagged("CallbackCleaner", "Stop");
        }
    }

}
