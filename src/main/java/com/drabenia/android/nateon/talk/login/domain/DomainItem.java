/*
 * Holds one domain's code and display name, together with the adapter that created it. Code and
 * name are set through setters after construction.
 */
package com.drabenia.android.nateon.talk.login.domain;

public final class DomainItem {

	/**
	 * The owning adapter, fixed at construction and visible within the package.
	 */
	final DomainAdapter owner;
	
	// private param
	private String code = null;
	private String name = null;
	
	// constructor
	public DomainItem(DomainAdapter owner)
	{
		this.owner = owner;
	}
	
	private String getCode()
	{
		return this.code;
	}
	
	public final String getName()
	{
		return this.name;
	}
	
	public final void setCode(String code)
	{
		this.code = code;
	}
	
	public final void setName(String name)
	{
		this.name = name;
	}
}
