/*
 * Carries one call's SIP parameters between Android components as a Parcelable. These are proxy,
 * domain, caller and callee identity, ticket, codec, local port, sub-command and transaction id.
 * writeToParcel and the Parcel constructor must handle fields in the same order and types, or
 * every later field is read misaligned. Unparceling goes through CREATOR, which delegates to
 * VoipCallInfoCreator. Apart from setTicket, all state is fixed once a constructor has run.
 */
package com.drabenia.android.nateon.mvoip;

import android.os.Parcel;
import android.os.Parcelable;

public class VoipCallInfo implements Parcelable 
{

	private String callCache;
	private String fromServer;
	private SUB_COMMAND subCommand = SUB_COMMAND.INVITE; // invite, reject, cancel
	/**
	 * The value -1 marks an unset number here and in proxyPort, codec and localPort.
	 */
	private int subTranID = -1;
	private String proxyIP;
	private int proxyPort = -1;
	private String domain;
	private String fromID;
	private String fromDisplay;
	private String password = "SIP_PASSWORD_PLACEHOLDER";
	private String toID;
	private String toDomain;
	private String toDisplay;
	private String ticket;
	private String contact;
	private int codec = -1;
	private int localPort = -1;

	public enum SUB_COMMAND 
	{
		/**
		 * Only the ordinal of a constant is written to a parcel, so both sides need the same
		 * constant order. Reordering or inserting constants changes which command is read back.
		 */
		INVITE("INVT"), REJECT("REJT"), CANCEL("CANL");

		private String command;

		SUB_COMMAND(String command) 
		{
			this.command = command;
		}

		public final String getCommandString() 
		{
			return this.command;
		}

		/**
		 * A case-sensitive linear search that returns null when nothing matches, including null
		 * input. For example, "CANL" gives CANCEL, while "canl" gives null.
		 */
		public static SUB_COMMAND getSubCommand(String subCommand) 
		{
			SUB_COMMAND tmpSubCommand = null;
			for (SUB_COMMAND enumSubCommand : SUB_COMMAND.values()) 
			{
				if (enumSubCommand.getCommandString().equals(subCommand)) 
				{
					tmpSubCommand = enumSubCommand;
					break;
				}
			}
			return tmpSubCommand;
		}
	};

	/**
	 * The field domain is never assigned here, so it stays null.
	 */
	public VoipCallInfo() 
	{
		this.callCache = null;
		this.fromServer = null;
		this.subCommand = SUB_COMMAND.INVITE;
		this.subTranID = -1;
		this.proxyIP = null;
		this.proxyPort = -1;
		this.password = "SIP_PASSWORD_PLACEHOLDER";
		this.fromID = null;
		this.fromDisplay = null;
		this.toID = null;
		this.toDomain = null;
		this.toDisplay = null;
		this.contact = null;
		this.ticket = null;
		this.codec = -1;
		this.localPort = -1;
	}

	public VoipCallInfo(Parcel in) 
	{
		this.callCache = in.readString();
		this.fromServer = in.readString();
		// A stored ordinal outside 0 to 2 throws ArrayIndexOutOfBoundsException, because values()
		// has exactly three entries.
		this.subCommand = SUB_COMMAND.values()[in.readInt()];
		this.subTranID = in.readInt();
		this.fromDisplay = in.readString();
		this.proxyIP = in.readString();
		this.proxyPort = in.readInt();
		this.domain = in.readString();
		this.fromID = in.readString();
		this.password = in.readString();
		this.toID = in.readString();
		this.toDomain = in.readString();
		this.toDisplay = in.readString();
		this.codec = in.readInt();
		this.ticket = in.readString();
		this.localPort = in.readInt();
		this.contact = in.readString();
	}

	public VoipCallInfo(String callCache, String fromServer, SUB_COMMAND subCommand, int subTranID, String fromID, String fromDisplay, String toID, String contact, String toDomain,
			String toDisplay, String ticket) 
	{
		this.callCache = callCache;
		this.fromServer = fromServer;
		this.subCommand = subCommand;
		this.subTranID = subTranID;
		this.proxyIP = "sip.voip.example";
		this.proxyPort = 5090;
		this.domain = "sip.voip.example";
		this.ticket = ticket;
		this.fromID = fromID;
		this.fromDisplay = fromDisplay;
		this.toID = toID;
		this.toDomain = toDomain;
		this.toDisplay = toDisplay;
		this.contact = contact;
		this.codec = 108;
		this.localPort = 15060;
	}

	public VoipCallInfo(String fromID, String fromDisplay, String toID, String contact,  String toDisplay, String ticket) 
	{
		this.proxyIP = "sip.voip.example";
		this.proxyPort = 5090;
		this.domain = "sip.voip.example";
		this.ticket = ticket;
		this.fromID = fromID;
		this.fromDisplay = fromDisplay;
		this.toID = toID;
		this.toDomain = "sip.voip.example";
		this.toDisplay = toDisplay;
		this.contact = contact;
		this.codec = 108;
		this.localPort = 15060;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	/**
	 * Android finds this static field by its name, CREATOR, when it unparcels. Renaming or
	 * removing it breaks reading.
	 */
	public static final Parcelable.Creator CREATOR = new VoipCallInfoCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(this.callCache);
		dest.writeString(this.fromServer);
		// The field subCommand must be non-null here, since ordinal() is called on it. The
		// 11-argument constructor stores whatever it is given.
		dest.writeInt(this.subCommand.ordinal());
		dest.writeInt(this.subTranID);
		dest.writeString(this.fromDisplay);
		dest.writeString(this.proxyIP);
		dest.writeInt(this.proxyPort);
		dest.writeString(this.domain);
		dest.writeString(this.fromID);
		dest.writeString(this.password);
		dest.writeString(this.toID);
		dest.writeString(this.toDomain);
		dest.writeString(this.toDisplay);
		dest.writeInt(this.codec);
		dest.writeString(this.ticket);
		dest.writeInt(this.localPort);
		dest.writeString(this.contact);
	}

	public String getProxyIP() 
	{
		return this.proxyIP;
	}

	public int getProxyPort() 
	{
		return this.proxyPort;
	}

	public String getDoamin() 
	{
		return this.domain;
	}

	public String getPassword() 
	{
		return this.password;
	}

	public String getFromID() 
	{
		return this.fromID;
	}

	public String getFromDisplay() 
	{
		return this.fromDisplay;
	}

	public String getToID() 
	{
		return this.toID;
	}

	public String getToDomain() 
	{
		return this.toDomain;
	}

	public String getToDisplay() 
	{
		return this.toDisplay;
	}

	public String getTicket() 
	{
		return this.ticket;
	}

	public String getContact() 
	{
		return this.contact;
	}

	public int getLoaclPort() 
	{
		return this.localPort;
	}

	public int getCodec() 
	{
		return this.codec;
	}

	/**
	 * This is the only setter, so ticket is the one field that can change after construction.
	 */
	public void setTicket(String ticket) 
	{
		this.ticket = ticket;
	}

	public SUB_COMMAND getSubCommand() 
	{
		return this.subCommand;
	}

	public String getCallCache() 
	{
		return this.callCache;
	}

	public String getFromServer() 
	{
		return this.fromServer;
	}

	public int getSubTrandID() 
	{
		return this.subTranID;
	}
}
