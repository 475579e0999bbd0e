/*
 * Runs a low-priority background thread that watches a connection for silence from the server.
 * Each cycle it sleeps AppConfig.connectTimeoutMs and quits if DPNetHandler reports the connection
 * dead. It then compares the time since the last packet, recorded through onPacketReceived, with
 * AppConfig.readTimeoutMs. While the server stays silent it writes PONG lines with a rolling
 * sequence number straight to the handler's output stream and counts them, and once that count
 * reaches AppConfig.deviceType it asks the handler to reconnect.
 */
package com.drabenia.android.nateon.lib.net;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.protocol.NetConfig;

import java.io.BufferedOutputStream;
import java.io.IOException;

/** 연결 유지 체크 스레드 */
public final class AliveChecker implements Runnable
{
    private boolean running;

    private Thread  thread;

    /** 핸들러 */
    final DPNetHandler    handler;

    private int           pingSequence;

    /**
     * PONGs sent during the current silent stretch; reset to 0 by stop and by any cycle that finds
     * no server timeout.
     */
    private int           pongCount;

    /**
     * Time of the last received packet in milliseconds, 0 until the first one; volatile because
     * onPacketReceived writes it from the receiving thread while the checker thread reads it.
     */
    private volatile long lastPacketTime;

    protected AliveChecker(DPNetHandler handler)
    {
        this.handler        = handler;
        this.running        = false;
        this.thread         = null;
        this.lastPacketTime = 0;

        this.pingSequence   = 0;
        this.pongCount      = 0;
    }

    /** 스레드 시작 */
    public final void start()
    {
        this.running  = true;
        this.thread   = new Thread(this);
        this.thread.setPriority(Thread.MIN_PRIORITY);
        this.thread.start();
    }

    /** 스레드 중지 */
    public final void stop()
    {
        this.running    = false;
        this.pongCount  = 0;
        this.pingSequence   = 0;

        if (this.thread != null)
        {
            try
            {
                // Wakes the thread from Thread.sleep in run; the InterruptedException is caught
                // there and ends the loop.
                this.thread.interrupt();
            }
            catch (SecurityException e)
            {
            }
        }

        this.thread = null;
    }

    /** 마지막 패킷 수신 후 Read-Timeout이 지났는지 확인한다 */
    private boolean isServerTimeout()
    {
        if (this.lastPacketTime > 0)
        {
            long interval = (System.currentTimeMillis() - this.lastPacketTime);
            if (AppConfig.verboseLogging)
            {
                DebugLog.logDebugTagged("AliveChecker", "Interval: " + interval);
            }

            if (interval > AppConfig.readTimeoutMs)
            {
                return true;
            }
        }

        return false;
    }

    private synchronized int nextPingSequence()
    {
        // Wraps to 1 rather than 0, so sequences run 1..NetConfig.SIZE_LIMIT: with a limit of 5,
        // successive calls return 4, 5, 1, 2.
        if (this.pingSequence >= NetConfig.SIZE_LIMIT)
        {
            this.pingSequence = 1;
        }
        else
        {
            ++this.pingSequence;
        }

        return this.pingSequence;
    }


    private synchronized int getPongCount()
    {
        return this.pongCount;
    }

    /** PONG 패킷을 전송한다 */
    private void sendPong()
    {
        BufferedOutputStream out  = this.handler.outputStream;
        if (out != null)
        {
            StringBuilder   sb        = new StringBuilder();
            sb.append("PONG ");
            sb.append(nextPingSequence());
            sb.append("\r\n");

            try
            {
                String  data  = sb.toString();

                out.write(data.getBytes());
                out.flush();
                if (AppConfig.verboseLogging)
                {
                    DebugLog.logTraceTagged("OutgoingPacket", data);
                }
            }
            catch (IOException e)
            {
            }
        }

        synchronized (this)
        {
            this.pongCount++;
        }
    }

    /** 패킷이 수신되었을 때 호출된다 */
    public final void onPacketReceived()
    {
        this.lastPacketTime = System.currentTimeMillis();
        if (AppConfig.verboseLogging)
        {
            DebugLog.logDebugTagged("AliveChecker", "Packet Received Time: " + this.lastPacketTime);
        }
    }

    @Override
    public final void run()
    {
        if (AppConfig.verboseLogging)
        {
            DebugLog.logDebugTagged("AliveChecker", "Start");
        }

        try
        {
            while (this.running)
            {
                // Connect-Timeout 간격으로 체크한다
                Thread.sleep(AppConfig.connectTimeoutMs);

                // The thread ends here on its own when the connection is gone, without stop being
                // called.
                if (!DPNetHandler.isConnectionAlive(this.handler))
                {
                    break;
                }

                boolean serverTimeout = false;
                // A zero timestamp means nothing has been received yet, so no timeout is counted
                // before the first packet.
                if (this.lastPacketTime > 0)
                {
                    // Example: with readTimeoutMs 30000, a last packet 45000 ms ago gives
                    // serverTimeout true, and one 20000 ms ago gives false.
                    long interval = (System.currentTimeMillis() - this.lastPacketTime);
                    if (AppConfig.verboseLogging)
                    {
                        DebugLog.logDebugTagged("AliveChecker", "Interval: " + interval);
                    }

                    // Read-Timeout값보다 상대서버의 패킷수신이 체크되지
                    // 않았을 경우 서버응답이 지연된 상태로 간주
                    serverTimeout = (interval > AppConfig.readTimeoutMs);
                }

                if (serverTimeout)
                {
                    // 클라이언트가 죽은 것인지 서버가 죽은 것인지 테스트하기 위해 체크패킷을 전송한다.
                    if (AppConfig.verboseLogging)
                    {
                        DebugLog.logDebugTagged("AliveChecker", "Server was not responding. Try to send PONG.");
                    }

                    // While fewer PONGs than AppConfig.deviceType have gone out in this silent
                    // stretch another is sent; after that, every further silent cycle calls
                    // onTryReconnectingServer.
                    if (getPongCount() < AppConfig.deviceType)
                    {
                        BufferedOutputStream out  = this.handler.outputStream;
                        if (out != null)
                        {

                            StringBuilder   sb        = new StringBuilder();
                            sb.append("PONG");
                            sb.append(" ");
                            // Line format is "PONG <seq>" ended by CRLF, written directly to the
                            // stream rather than through the handler's send queue.
                            sb.append(nextPingSequence());
                            sb.append("\r").append("\n");

                            try
                            {
                                String  data  = sb.toString();

                                out.write(data.getBytes());
                                out.flush();
                                if (AppConfig.verboseLogging)
                                {
                                    DebugLog.logTraceTagged("OutgoingPacket", data);
                                }
                            }
                            catch (IOException e)
                            {
                            }
                        }

                        // The count grows even when the stream was null or the write failed, so a
                        // broken stream still reaches the reconnect branch after the same number
                        // of cycles.
                        synchronized (this)
                        {
                            this.pongCount++;
                        }
                    }
                    else
                    {
                        /* 서버 타임아웃 */
                        if (AppConfig.verboseLogging)
                        {
                            DebugLog.logDebugTagged("AliveChecker", "Server is not responding.");
                        }

                        this.handler.onTryReconnectingServer();
                    }
                }
                else
                {
                    // A packet within readTimeoutMs clears the retry count, so the next silent
                    // stretch starts again from zero.
                    this.pongCount  = 0;
                }
            }
        }
        catch (Exception e)
        {
            // Reached both by the interrupt from stop and by any runtime error; either way the
            // loop is over.
            if (AppConfig.verboseLogging)
            {
                DebugLog.logErrorWithTag("AliveChecker", "run", e);
            }
        }

        if (AppConfig.verboseLogging)
        {
            DebugLog.logDebugTagged("AliveChecker", "Stop");
        }
    }

}
