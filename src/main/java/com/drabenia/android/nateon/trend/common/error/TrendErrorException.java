/*
 * Checked exception tagged with an ErrorType. getMessage ignores any superclass message and builds
 * a fixed Korean text from the type on every call.
 */
package com.drabenia.android.nateon.trend.common.error;

public final class TrendErrorException extends Exception {

	private static final long serialVersionUID = 6118013583386817492L;

	private ErrorType errorType;
	
	public TrendErrorException(ErrorType errorType){
		
		this.errorType = errorType;
	}

	private ErrorType getErrorType() {
		return errorType;
	}

	@Override
	public final String getMessage() {
		
		StringBuffer errorMessage = new StringBuffer();
		switch (errorType) {
		
		case CONNECT_EXCEPTION:
			
			// CONNECT_EXCEPTION and the default branch yield the same network-problem text.
			errorMessage.append("네트웍에 문제가 있습니다.");
			break;
			
		case PARSING_EXCEPTION:
			
			errorMessage.append("데이타 파싱 중 문제가 발생하였습니다.");
			break;

		default:
			errorMessage.append("네트웍에 문제가 있습니다.");
			break;
		}
		return errorMessage.toString();
	}
}
