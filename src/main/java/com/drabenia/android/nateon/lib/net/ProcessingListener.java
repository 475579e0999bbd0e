package com.drabenia.android.nateon.lib.net;

import com.drabenia.android.nateon.lib.net.packet.IncomingPacket;
import com.drabenia.android.nateon.lib.net.packet.PacketMeta;

/**
 * Two onProcessingError overloads: one takes a received packet, the other a PacketMeta.
 */
public interface ProcessingListener
{

    void onProcessingError(IncomingPacket incomingPacket);

    void onProcessingError(PacketMeta packetMeta);

    boolean onLogin(String user, String host, int size, String secretKey, String myEmail, String sessionId);

    String  getParam(String key);

    String  getToken();

    void    setType(char boxType);
}
