/*
 * Drains the handler's send queue on its own thread, writing one packet at a time to the output
 * stream while the handler stays connected. It waits up to 2 seconds when the queue is empty and
 * pauses 200 ms after each write. On exit, for any reason, it marks the handler disconnected and
 * closes the stream. If a REQ2 callback is pending under the last packet code, it fails that
 * request with code 104, then asks for a reconnect if reconnectOnDrop is set.
 */
package com.drabenia.android.nateon.lib.net;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.packet.Packet;
import com.drabenia.android.nateon.lib.net.packet.PacketMeta;

import java.io.IOException;

/** 송신 스레드 */
final class SenderThread implements Runnable
{
    /** 핸들러 */
    final BaseNetHandler  handler;

    /** 생성자 */
    SenderThread(BaseNetHandler handler)
    {
        this.handler  = handler;
    }

    @Override
    public final void run()
    {
        // Code of the last packet taken from the queue; it stays -1 if nothing was sent, and the
        // cleanup looks that value up in callbacks.
        int code  = -1;
        try
        {
            while (this.handler.connected && this.handler.outputStream != null)
            {
                // The queue is both the lock and the monitor; wait releases it, so producers can
                // enqueue and notify during the wait.
                synchronized (this.handler.sendQueue)
                {
                    // 최대 2초 동안 송신메시지 큐를 기다린다
                    if (this.handler.sendQueue.isEmpty())
                    {
                        this.handler.sendQueue.wait(2000);
                    }

                    // Checked again because wait can return on timeout or spuriously while the
                    // queue is still empty.
                    if (!this.handler.sendQueue.isEmpty())
                    {
                        if (AppConfig.verboseLogging)
                        {
                            DebugLog.logDebugTagged("BaseNetHandler", "SenderThread run... Socket Info-isConnected:"
                                + this.handler.socket.isConnected() + " isClosed:" + this.handler.socket.isClosed()
                                + " isBound:" + this.handler.socket.isBound());
                        }

                        // 큐의 헤더에 있는 메시지부터 전송한다
                        Packet  packet  = (Packet)this.handler.sendQueue.remove();

                        code  = packet.getCode();
                        byte[]  request = packet.toBytes();
                        if (AppConfig.verboseLogging)
                        {
                            DebugLog.logTraceTagged("OutgoingPacket", new String(request, "UTF-8"));
                        }

                        this.handler.outputStream.write(request);
                        this.handler.outputStream.flush();

                        try
                        {
                            // This runs while still holding the queue lock, so producers
                            // synchronizing on sendQueue also wait these 200 ms.
                            Thread.sleep(200);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
            }
        }
        catch (InterruptedException e)
        {
            if (AppConfig.verboseLogging)
            {
                DebugLog.logErrorWithTag("BaseNetHandler", "Sender Thread Interrupted", e);
            }

            // 큐를 비워준다
            this.handler.sendQueue.clear();
        }
        catch (IOException e)
        {
            if (AppConfig.verboseLogging)
            {
                DebugLog.logErrorWithTag("BaseNetHandler", "Sender Thread IOException", e);
            }

            // A write failure tears the connection down; the finally block then runs the REQ2
            // failure and reconnect steps.
            this.handler.disconnect();
        }
        catch (Exception e)
        {
            if (AppConfig.verboseLogging)
            {
                DebugLog.logErrorWithTag("BaseNetHandler", "Sender Thread Exception", e);
            }
        }
        finally
        {
            // 접속 상태를 클리어한다
            this.handler.connected     = false;

            this.handler.senderThread  = null;

            if (this.handler.outputStream != null)
            {
                try
                {
                    this.handler.outputStream.close();
                }
                catch (Exception e)
                {
                }

                this.handler.outputStream  = null;
            }

            try
            {
                // The packet code is the callback key, so only a request registered under the last
                // code sent is checked.
                PacketMeta  packetMeta  = (PacketMeta)this.handler.callbacks.get(code);
                if (packetMeta != null)
                {
                    String  dest  = packetMeta.getDestination();
                    // 마지막으로 보낸 REQ2 요청의 콜백을 해제하고 오류를 알린다
                    if (dest != null && dest.equals("REQ2"))
                    {
                        this.handler.unregisterCallback(code);
                        packetMeta.setCode(104);
                        this.handler.onProcessingError(packetMeta);
                    }
                }

                if (this.handler.reconnectOnDrop)
                {
                    if (AppConfig.verboseLogging)
                    {
                        DebugLog.logDebugTagged("BaseNetHandler", "Sender Thread : reconnect try");
                    }
                    this.handler.onTryReconnectingServer();
                }
            }
            catch (Exception e)
            {
                if (AppConfig.verboseLogging)
                {
                    DebugLog.logException(e);
                }
            }
        }
    }

}
