/*
 * Abstract base for a line-oriented client connection over a plain or SSL socket, shared by a
 * receiver thread, a sender thread and callers. connect opens the socket with exponential back-off
 * after failures, wraps it in buffered streams and, once per thread lifetime, starts this object
 * as the receiver plus a CallbackCleaner. run repeatedly calls IncomingPacket.parse(this), which
 * reads back through readStream and readStreamLine. It answers pings with sendDirect, hands code 0
 * to onProcessingNotification, and dispatches other codes by reflectively invoking the method
 * named in the PacketMeta that registerCallback stored under that transaction code. send puts
 * packets on sendQueue for a SenderThread, and subclasses supply reconnect, timeout and error
 * reactions through the abstract hooks.
 */
package com.drabenia.android.nateon.lib.net;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.packet.IncomingPacket;
import com.drabenia.android.nateon.lib.net.packet.OutgoingPacket;
import com.drabenia.android.nateon.lib.net.packet.Packet;
import com.drabenia.android.nateon.lib.net.packet.PacketMeta;
import com.drabenia.android.nateon.lib.net.packet.ReadCounter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Queue;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Runnable so that connect can run this object itself as the receiver thread; run is final, so
 * subclasses customise behaviour only through the abstract hooks.
 */
public abstract class BaseNetHandler implements Runnable {
	protected String logTag = "BaseNetHandler";
	// Map of asynchronous callback objects
	protected Hashtable callbacks = null;
	/**
	 * Created with this handler and started next to the receiver thread in connect; disconnect
	 * stops it and clears the reference.
	 */
	protected CallbackCleaner packetReader = null;
	protected String host = null;
	protected int port = 0;
	// Connection state
	protected boolean connected = false;
	/**
	 * Set true by connect and false by disconnect; read failures in run and readStreamLine call
	 * onTryReconnectingServer only while it is true, so a deliberate disconnect does not trigger a
	 * reconnect.
	 */
	protected boolean reconnectOnDrop = false;
	/**
	 * Zero means no back-off; connect sets it to 1 after the first failure, the delay method
	 * raises it, and run resets it to 0 as soon as any packet arrives.
	 */
	private int connectAttempts = 0;
	// Connection	
	protected Socket socket = null;

	/**
	 * Thread running a SenderThread built with this handler; createSenderThread replaces it when
	 * it is null or has died.
	 */
	protected Thread senderThread = null;
	protected Thread receiverThread = null;

	/**
	 * Back-off of 1000 * 2^(n-1) ms for n = connectAttempts, which also advances n while under the
	 * cap; e.g. n=1 gives 1000 ms then n=2, n=10 gives 512000 ms then n=11, and n=11 would give
	 * 1024000 ms, so it returns the 600000 ms cap and n stays 11.
	 */
	private long getConenctDelayMilliSecond() {
		long result = 0;
		if (connectAttempts > 0) {
			double doubleDelay;
			doubleDelay = Math.pow(2, connectAttempts - 1);
			
			long delaySeconds = (long) doubleDelay;			
			delaySeconds *= 1000; // 1000 * 2^(n - 1)
			
			// 600000 ms, i.e. ten minutes.
			long lowerDelay = 1000 * 60 * 10;
			if (delaySeconds <= lowerDelay) {
				result = delaySeconds;
				// Advancing only below the cap keeps every later attempt at the ten-minute delay
				// instead of growing the exponent further.
				connectAttempts++;
			} else {
				// Cap the delay at ten minutes
				result = lowerDelay;
			}
		}
		return result;
	}
	/**
	 * Guarded by its own monitor; send adds a packet and calls notify under that lock so a waiting
	 * sender thread wakes.
	 */
	protected Queue sendQueue = null;
	// Text buffer
	protected ByteArrayOutputStream lineBuffer = null;
	// Streams
	protected BufferedInputStream inputStream = null;
	protected BufferedOutputStream outputStream = null;

	/**
	 * Default constructor
	 */
	protected BaseNetHandler() {
		lineBuffer = new ByteArrayOutputStream();
		callbacks = new Hashtable();
		sendQueue = new LinkedList();


	}

	/**
	 * Test whether a command is one of the login protocols
	 */
	protected boolean isLoginProtocol(String protocol) {
		// While LoginTask reports a login in progress, send lets only these commands through
		// unless forced.
		return (protocol != null) && (protocol.equals("LIN2") || protocol.equals("LIN3") || protocol.equals("REQ2"));
	}

	/**
	 * Create a packet sending thread
	 */
	protected synchronized void createSenderThread() {
		// A dead thread is replaced, so a sender that ended on an error is restarted by the next
		// call.
		if (senderThread == null || !senderThread.isAlive()) {
			SenderThread sender = new SenderThread(this);
			senderThread = new Thread(sender);
			senderThread.start();
		}
	}

	/**
	 * Returns true if the packet carries an error code that may be bypassed
	 * for the given command.
	 * 
	 */
	private boolean isBypassError(String command, IncomingPacket packet) {
		boolean result = false;
		int code = packet.getErrorCode();
		result = ((code == 306) || (code == 308));
		result = result && (command != null) && !command.equals("LIN3");
		return result;
	}

	public int connect() {
		return connect(false);
	}

	/**
	 * Initiate a network connection
	 */
	public synchronized int connect(boolean enableSSL) {
		// Return codes: 0 connected (or already connected), 101 host could not be resolved, 102
		// any other failure.
		int result = 102;

		// Every call empties the queue, so packets that send queued while disconnected are
		// discarded here.
		if (sendQueue == null)
			sendQueue = new LinkedList();
		else
			sendQueue.clear();

		// Set even when the attempt below fails, so later read failures still ask for a reconnect.
		reconnectOnDrop = true;
		if (connected) {
			result = 0;
		} else {
			// Initiate socket connect.
			try {
				
				// The sleep happens inside this synchronized method, so concurrent connect callers
				// wait behind it; an interrupt only shortens the wait.
				long conenctDelayMilliSecond = getConenctDelayMilliSecond();
				if (conenctDelayMilliSecond > 0) {
					try {
						Thread.sleep(conenctDelayMilliSecond);
					} catch (InterruptedException e) {
						
					}
				}
				if(AppConfig.verboseLogging){
					
					DebugLog.logDebugTagged(logTag, "Connecting...(Host:" + host + ", Port:" + port + ")");
					
					if(AppConfig.isIdle()){
						DebugLog.logTraceMessage("### LIVE 서버 연결.....");
					}else if(AppConfig.isPaused()){
						DebugLog.logTraceMessage("### STAGE 서버 연결.....");
					}else if(AppConfig.isReadyAndEnabled()){
						DebugLog.logTraceMessage("### TEST 서버 연결.....");
					}else{
						DebugLog.logTraceMessage("### ???? 서버 연결.....");
					}
				}

				
				// SSL path: socket from the default factory, then a peer-certificate check and a
				// hostname check with the default HostnameVerifier. Unlike the plain path, it sets
				// no read or connect timeout.
				if (enableSSL) {
					InetAddress saddr = InetAddress.getByName(this.host);
					
					if(AppConfig.isReadyAndEnabled()){
						DebugLog.logTraceMessage("### ???? 서버일 경우 인증서 통과하도록 한 거 막았으니 소스 확인할 것");
					}
					
					SSLSocketFactory sslsocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
					SSLSocket socket = (SSLSocket) sslsocketFactory.createSocket(saddr, this.port);
					if (socket == null) {
						if (AppConfig.verboseLogging)
							DebugLog.logFailureMessage("Failed to create SSL Socket");
						return 102; // Unable to connect.
					}
	
					 // getSession performs the handshake; after a failed handshake the session
					 // carries no peer certificates, so getPeerCertificates throws and verified
					 // becomes false.
					 SSLSession session = socket.getSession();
				       
				       boolean verified = true;
				       try { 
				    	   session.getPeerCertificates();
						} catch (SSLPeerUnverifiedException e) {
							if(AppConfig.verboseLogging)DebugLog.logErrorWithTag("BaseNetHandler", e.getMessage(), e);
							verified = false;
						}
				       // The hostname check runs only when certificates were present; e.g. a
				       // certificate issued for another host fails here.
				       if (verified && !HttpsURLConnection.getDefaultHostnameVerifier().verify(this.host, session)) {
				    	   if (AppConfig.verboseLogging)
				    		   DebugLog.logFailureMessage("Server certificate does not match host: " + this.host);
				    	   verified = false;
				       }
				       // On either failure the subclass is told through onVerifyCertificate, the
				       // socket is closed and 102 is returned, so this.socket never holds an
				       // unverified connection.
				       if (!verified) {
				    	   onVerifyCertificate();
				    	   try {
				    		   socket.close();
				    	   } catch (IOException e) {
				    	   }
				    	   return 102; // Unable to connect.
				       }
				       
					
					this.socket = socket;
				} else {
					// Plain path: a 30-second read timeout, so a read blocked that long throws and
					// readStreamLine then asks for a reconnect; keep-alive is on and the connect
					// timeout is 60 seconds.
					InetSocketAddress socketAddress = new InetSocketAddress(this.host, this.port);
					this.socket = new Socket();
					this.socket.setSoTimeout(30000);
					this.socket.setKeepAlive(true);
					this.socket.connect(socketAddress, 60000);
				}
				if (this.socket.isConnected()) {
					if (AppConfig.verboseLogging)
						DebugLog.logDebugTagged(logTag, "Socket is connected");
					this.inputStream = new BufferedInputStream(socket.getInputStream());
					this.outputStream = new BufferedOutputStream(socket.getOutputStream());

					this.connected = true;
					result = 0;
					// The receiver and cleaner start only while receiverThread is null; disconnect
					// clears it, so each successful connect after a disconnect starts fresh
					// threads.
					if (receiverThread == null) {
						receiverThread = new Thread(this);
						receiverThread.start();
					
						packetReader = new CallbackCleaner(this);
						packetReader.start();
						
						
					}
				} else {
					if (AppConfig.verboseLogging)
						DebugLog.logFailureMessage("Socket is not connected.");
					result = 102; // Unable to connect.
				}
			} catch (UnknownHostException e) {
				if (AppConfig.verboseLogging) {
					DebugLog.logErrorWithTag(logTag, "Socket Exception", e);
				}
				result = 101; // Unable to resolve host.
			} catch (IOException e) {
				if (AppConfig.verboseLogging) {
					DebugLog.logErrorWithTag(logTag, "Socket Exception", e);
				}
				result = 102; // Unable to connect.
			} catch (Exception e) {
				if (AppConfig.verboseLogging) {
					DebugLog.logErrorWithTag(logTag, "Socket Exception", e);
				}
				result = 102; // Connection failed by
								// unknown exception
			}
		}
		// The first failure arms the back-off, so the next connect call sleeps 1000 ms before
		// trying.
		if (result != 0 && connectAttempts == 0) {
			connectAttempts = 1;
		}
		return result;
	}

	/**
	 * 인증서 검증 실패(해커의 서버)일경우 
	 * */
	protected abstract void onVerifyCertificate();
	
	

	/**
	 * Skip the given number of bytes from the input stream
	 */
	public int discardStream(int numBytes) {
		// Reads byte by byte under the input lock; result counts read calls made, and a -1 from
		// read is not checked, so it equals numBytes unless an exception stops the loop, in which
		// case it is the number of reads completed.
		int result = 0;
		if (inputStream != null) {
			try {
				synchronized (inputStream) {
					if (numBytes > 0) {
						for (result = 0; result < numBytes; ++result) {
							inputStream.read();
						}
					}
				}
			} catch (Exception e) {
				if (AppConfig.verboseLogging)
					DebugLog.logErrorWithTag(logTag, "discardStream", e);
			}
		}
		return result;
	}

	/**
	 * Disconnect from the network
	 */
	public void disconnect() {
		if (AppConfig.verboseLogging)
			DebugLog.logDebugTagged(logTag, "Disconnecting...");

		// Cleared first so the receive loop and sendDirect stop using the link before the streams
		// are closed.
		connected = false;

		reconnectOnDrop = false;

		if (receiverThread != null) {
			try {
				// Interrupting does not unblock a socket read; closing the streams and socket
				// below is what makes a blocked read in run fail.
				receiverThread.interrupt();
			} catch (Exception e) {
			}
			receiverThread = null;
		}
		if (senderThread != null) {
			try {
				senderThread.interrupt();
			} catch (Exception e) {
			}
			senderThread = null;
		}

		try {
			if (packetReader != null) {
				packetReader.stop();
				packetReader = null;
			}
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logErrorWithTag(logTag, "Disconnect", e);
			}
		}
		try {
			if (callbacks != null) {
				// Pending transaction callbacks are dropped, so replies to requests sent before
				// the disconnect are never dispatched.
				callbacks.clear();
			}
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logErrorWithTag(logTag, "Disconnect", e);
			}
		}
		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logErrorWithTag(logTag, "Disconnect", e);
			}
		}
		try {
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logErrorWithTag(logTag, "Disconnect", e);
			}
		}
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logErrorWithTag(logTag, "Disconnect", e);
			}
		}

		if (AppConfig.verboseLogging)
			DebugLog.logDebugTagged(logTag, "Disconnected");
	}

	/**
	 * Return the address of the server we're connecting to
	 */
	public String getHostAddress() {
		return this.host;
	}

	/**
	 * Return the port we're connecting to
	 */
	public int getPort() {
		return this.port;
	}

	/**
	 * Test connection state
	 */
	public boolean isConnected() {
		return this.connected;
	}

	
	/**
	 * Socket.isConnected stays true once the socket has connected, even after close, so this can
	 * differ from the connected flag.
	 */
	public boolean isConnectedForTest() {
		boolean result = false;
        if (this.socket == null)
        {
        	if (DebugLog.isLoggingEnabled())
        		DebugLog.logDebugWithTag("BaseNetHandler.isConnectedForTest", "socket is null");
        	result = false;
        } 
        else
        {
        	result =  this.socket.isConnected();
        }
        return result;
	}
	
	/**
	 * Reflectively locate the callback associated with a packet
	 */
	protected Method lookupMethod(PacketMeta meta) {
		// Finds a public method on meta.getType() named meta.getName() that takes one
		// IncomingPacket; run invokes it on this handler, so the type must be this class or one of
		// its supertypes. It returns null when the name is empty or the method is not found.
		Method result = null;
		if (meta != null) {
			try {
				Class meta_type = meta.getType();
				if (meta_type != null) {
					// Locate class and method associated with a callback.
					String meta_name = meta.getName();
					if (meta_name != null && meta_name.length() > 0) {
						result = meta_type.getMethod(meta.getName(), new Class[] { IncomingPacket.class });
					}
				}
			} catch (NoSuchMethodException e) {
				if (AppConfig.verboseLogging)
					DebugLog.logErrorWithTag(logTag, "lookupMethod", e);
			} catch (SecurityException e) {
				if (AppConfig.verboseLogging)
					DebugLog.logErrorWithTag(logTag, "lookupMethod", e);
			}
		}
		return result;
	}

	/**
	 * Handle a processing error for the given metadata
	 */
	protected abstract void onProcessingError(PacketMeta meta);

	/**
	 * Handle a processing error for the given packet
	 */
	protected abstract void onProcessingError(IncomingPacket packet);

	/**
	 * Handle a Notification Message while read
	 */
	protected abstract boolean onProcessingNotification(IncomingPacket noti);

	/**
	 * Handle a command the server forces the client to execute
	 */
	protected abstract void onReceiveForcedExecuteCommand(String command);
	
	protected abstract void onUpdatePacketReceivedTime();

	/**
	 * Try to reconnect to the server after a connection error
	 */
	protected abstract void onTryReconnectingServer();

	/**
	 * Executed when a monitored callback timer expires.
	 */
	protected abstract void onCallbackTimeout(int code, PacketMeta data);

	/**
	 * Read once from an open input stream
	 */
	public int readStream(byte[] buffer) {
		// Returns -1 both at end of stream and when there is no stream or an IOException occurs,
		// so callers cannot tell these cases apart.
		int result = -1;
		if (inputStream != null) {
			try {
				synchronized (inputStream) {
					result = inputStream.read(buffer);
				}
			} catch (IOException e) {
				if (AppConfig.verboseLogging)
					DebugLog.logErrorWithTag(logTag, "readStream", e);
			}
		}
		return result;
	}

	public int readStream(byte[] buffer, int offset, int length) {
		int result = -1;
		if (inputStream != null) {
			try {
				synchronized (inputStream) {
					result = inputStream.read(buffer, offset, length);
				}
			} catch (IOException e) {
				if (AppConfig.verboseLogging) {
					DebugLog.logErrorWithTag(logTag, "readStream", e);
				}
			}
		}
		return result;
	}

	/**
	 * Read one line from an open input stream
	 */
	public String readStreamLine(ReadCounter counter) {
		// Collects bytes up to LF, dropping CR, and decodes them as UTF-8; the counter gets all
		// bytes consumed, e.g. "OK\r\n" yields "OK" with count 4. End of stream returns null with
		// the counter left at 0 and any partial line discarded.
		String result = null;
		if (counter != null) {
			counter.setCount(0);
		}
		if (inputStream != null) {
			try {
				int next = -1;
				int count = 0;
				synchronized (inputStream) {
					// Reset the existing buffer.
					lineBuffer.reset();
					DebugLog.logDebugTagged("NetHandler", "receive run Start : " + (inputStream != null));
					// Re-checked on each byte because disconnect may set the stream to null from
					// another thread.
					while (inputStream != null) {
						next = inputStream.read();
						if (next == -1) {
							return null;
						}
						count = count + 1;
						if (next != 0x0d) {
							if (next == 0x0a)
								break;
							lineBuffer.write(next);
						}
					}
					DebugLog.logDebugTagged("NetHandler", "receive run End : " + (inputStream != null));

					if (counter != null) {
						counter.setCount(count);
					}

					result = new String(lineBuffer.toByteArray(), "UTF-8");
				}
			} catch (Exception e) {
				// Any read or decode error asks for a reconnect, unless the link was closed on
				// purpose, and returns null.
				if (AppConfig.verboseLogging)
					DebugLog.logErrorWithTag(logTag, "readStreamLine", e);
				if (reconnectOnDrop)
					this.onTryReconnectingServer();
			}
		}
		return result;
	}

	/**
	 * Register a packet's callback
	 */
	public void registerCallback(OutgoingPacket packet) {
		// Code -1 marks a packet that expects no reply; a second packet with the same code
		// replaces the earlier metadata.
		if (packet.getCode() != -1) {
			PacketMeta meta = packet.getMeta();
			if (meta != null) {
				callbacks.put(packet.getCode(), meta);
			}
		}
	}

	/**
	 * Receiver thread
	 */
	@Override
	public final void run() {
		try {
			// The loop ends when disconnect clears connected or the stream, on a null packet, or
			// on any exception.
			while (connected && inputStream != null) {

				IncomingPacket packet = IncomingPacket.parse(this);

				if (packet != null) {

					// Any received packet proves the link works, so the next connect after a drop
					// starts without back-off.
					if (this.connectAttempts > 0) {
						this.connectAttempts = 0;
					}
					onUpdatePacketReceivedTime();

					// The pong is built from the ping and written directly, bypassing sendQueue
					// and login filtering.
					if (packet.isPing()) {
						OutgoingPacket pong = new OutgoingPacket(packet);
						sendDirect(pong);
					} else {
						int code = packet.getCode();

						if (code == 0) {
							// Notification Message Read
							if (!onProcessingNotification(packet)) {
								packet.logUnhandled();
							}
						} else {
							// Normal Message Read
							PacketMeta meta = (PacketMeta) callbacks.get(code);
							if (meta != null) {
								if (DebugLog.isLoggingEnabled())
									DebugLog.logDebugWithTag("BaseNetHandler run", "trid:" + code + " manulRegister:" + meta.isComplete());

								// Entries whose isComplete is false are one-shot and removed on
								// the first reply; others stay registered for further replies
								// until unregisterCallback.
								if (meta.isComplete() == false) {
									callbacks.remove(code);
								}

								// Attach the command from the associated metadata
								packet.setCommand(meta.getDestination());

								// Invoke the callback registered for this transaction.
								Method method = lookupMethod(meta);
								// Checking connected avoids dispatching after a disconnect that
								// happened while the packet was being parsed.
								if (method != null && connected) {
									if (meta.hasAttributes()) {
										meta.copyAttributesTo(packet);
									}
									method.invoke(this, new Object[] { packet });
								}
							}

						}
					}
				} else {

					if (AppConfig.verboseLogging)
						DebugLog.logDebugTagged("BaseNetHandler run", "Packet is null");

					// A null packet means end of stream or a read failure, so the link is treated
					// as dropped.
					connected = false;

					// Ask the parent to try again.
					boolean reconnectOnDrop_ = reconnectOnDrop;
					// reconnectOnDrop is read before disconnect because disconnect clears it.
					disconnect();
					if (reconnectOnDrop_) {
						onTryReconnectingServer();
					}
					break;
				}
			}
		} catch (Exception e) {
			// Any exception ends this receiver thread, including one thrown by a callback that
			// reaches here wrapped by invoke.
			if (AppConfig.verboseLogging) {
				DebugLog.logErrorWithTag("BaseNetHandler run", "Receive Packet Exception", e);
			}
			// Ask the parent to try again, unless the link was closed on purpose.
			if (reconnectOnDrop)
				this.onTryReconnectingServer();
		}
		if (AppConfig.verboseLogging)
			DebugLog.logDebugTagged("BaseNetHandler run", "Stop PacketReceiver");
	}

	public int send(OutgoingPacket packet) {
		return send(packet, false);
	}

	/**
	 * Send a packet to the server
	 */
	public int send(OutgoingPacket packet, boolean forced) {
		// Returns 1 only when a connected, valid packet is queued; dropped packets and those
		// queued while disconnected return 0.
		int result = 0;
		checkSendPacket: {
			// Skip non-login protocols while the login is in progress.
			if (!forced && LoginTask.getInstance().isLoggingIn() && !isLoginProtocol(packet.getCommand())) {
				break checkSendPacket;
			}

			if (AppConfig.verboseLogging)
				DebugLog.logDebugTagged("BaseNetHandler send", "CHECK - connect:" + this.connected);
			// While disconnected the packet is queued without a validity check or callback
			// registration, and a reconnect is requested.
			if (!connected) {
				if (this.senderThread == null) {
					createSenderThread();
				}
				synchronized (sendQueue) {
					try {
						if (AppConfig.verboseLogging)
							DebugLog.logInfoTagged("BaseNetHandler send1 (add Queue)", packet.getCommand());
					} catch (Exception e) {
					}
					sendQueue.add(packet);
					sendQueue.notify();
				}
				// Attempt to connect to the server.
				this.onTryReconnectingServer();
			} else if (this.connected && packet != null && packet.isValid()) {

				// Register the packet's callback, if any.

				registerCallback(packet);
				if (AppConfig.verboseLogging) {
					String msg;
					if (senderThread == null) {
						msg = "NULL";
					} else {
						msg = "NotNULL";
					}
					DebugLog.logDebugTagged("BaseNetHandler send", "CHECK - mPacketSender:" + msg);
				}

				// Create a sender thread if one isn't started already.
				if (this.senderThread == null) {
					createSenderThread();
				}
				// Add the packet to the send queue.
				synchronized (sendQueue) {
					try {
						if (AppConfig.verboseLogging)
							DebugLog.logInfoTagged("BaseNetHandler send2", "(add Queue) " + packet.getCommand());
					} catch (Exception e) {
					}
					sendQueue.add(packet);
					sendQueue.notify();
				}
				result = 1; // Successfully queued.
			}
		}
		return result;
	}

	/**
	 * Write a packet directly to the output stream, bypassing the send queue
	 */
	protected int sendDirect(Packet packet) {
		// Writes and flushes synchronously from the caller's thread; returns the byte count, or -1
		// when disconnected, the packet is null or it produced no bytes.
		byte[] buffer = null;
		int result = -1;
		if (this.connected) {
			if (packet != null) {
				try {
					buffer = packet.toBytes();
					if (buffer != null) {
						if (AppConfig.verboseLogging)
							DebugLog.logTraceTagged("OutgoingPacket", new String(buffer, "UTF-8"));
						if (outputStream != null) {
							outputStream.write(buffer);
							outputStream.flush();
						}
						result = buffer.length;
					}
				} catch (Exception e) {
					if (AppConfig.verboseLogging)
						DebugLog.logErrorWithTag(logTag, "sendDirect", e);
					// Any write or encoding failure asks the subclass to reconnect, whatever
					// reconnectOnDrop holds.
					this.onTryReconnectingServer();
				}

			}
		}
		return result;
	}

	public void setHostAddress(String hostAddress) {
		this.host = hostAddress;
	}

	/**
	 * Set the port to connect to
	 */
	public void setPort(int portToSet) {
		this.port = portToSet;
	}

	/**
	 * Unregister a callback for a given code
	 */
	public void unregisterCallback(int code) {
		// The int is boxed to the same Integer key that registerCallback used, so the removal
		// matches.
		callbacks.remove(code);
	}

	public void unregisterCallback(Packet packet) {
		callbacks.remove(packet.getCode());
	}
}
