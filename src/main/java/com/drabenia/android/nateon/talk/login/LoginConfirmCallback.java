package com.drabenia.android.nateon.talk.login;

import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;

/**
 * Holds the typed credentials so the confirm button can repeat the login with the same values.
 */
final class LoginConfirmCallback implements ConfirmListener {

	/**
	 * Instantiates a new login confirm callback.
	 *
	 * @param owner the owner
	 * @param loginId the login id
	 * @param password the password
	 * @param autoLogin the auto login
	 */
	LoginConfirmCallback(LoginActivity owner, String loginId, String password, boolean autoLogin) {
		this.owner = owner;
		this.loginId = loginId;
		this.password = password;
		this.autoLogin = autoLogin;
	}

	/**
	 * Both buttons close the network dialog and reset the login state. Only confirm then retries.
	 */
	@Override
	public boolean onCancelButtonClick() {
		owner.networkDialog.dismiss();
		owner.resetLoginState(false);
		
		return true;
	}

	@Override
	public boolean onConfirmButtonClick() {
		owner.networkDialog.dismiss();
		owner.resetLoginState(false);
		// Called after resetLoginState, so the new request starts from the reset state.
		owner.requestLogin(loginId, password, autoLogin);

		return true;
	}

	/** The login id. */
	private final String loginId;
	
	/** The password. */
	private final String password;
	
	/** The auto login. */
	private final boolean autoLogin;

	/** The owner. */
	final LoginActivity owner;
}
