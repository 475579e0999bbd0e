/*
 * Host-side hooks a network handler can use to report a failed packet, either raw or as request
 * metadata, start a login, and read client settings.
 */
package com.drabenia.android.nateon.lib.net;

import com.drabenia.android.nateon.lib.net.packet.IncomingPacket;
import com.drabenia.android.nateon.lib.net.packet.PacketMeta;

public interface ProcessingListener
{

    void onProcessingError(IncomingPacket incomingPacket);

    void onProcessingError(PacketMeta packetMeta);

    boolean requestLogin(String destination, String hostname, int port, String loginId, String password, String properties);

    String  getPropertyValue(String key);

    String  getClientVersion();

    void    setSyncMode(char syncMode);

    String  getCertFingerPrint(String loginId);
}
