/*
 * Checked exception with no message or cause; only its no-argument constructor is reachable
 * outside the class.
 */
package com.drabenia.android.nateon.trend.common.error;

public final class TrendException extends Exception {

	private static final long serialVersionUID = 2278161243549111804L;

	public TrendException(){
	}
	
	private TrendException(String message){
		
		super(message);
	}

	private TrendException(Exception e){

        super(e);
    }
}
