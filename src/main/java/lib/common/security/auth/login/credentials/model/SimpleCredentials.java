package lib.common.security.auth.login.credentials.model;

import java.io.Serializable;

public class SimpleCredentials implements Credentials, Serializable {
	private String userName;
	private String password;
	private String domain;

	/**
	 * Instantiates a new simple credentials object.
	 * 
	 * @param username
	 *            user name.
	 */
	public SimpleCredentials(String username) {
		setUserName(username);
	}

	/**
	 * Instantiates a new simple credentials.
	 * 
	 * @param username
	 *            the user name.
	 * @param password
	 *            the password.
	 */
	public SimpleCredentials(String username, String password) {
		setUserName(username);
		setPassword(password);
	}

	/**
	 * Both constructors reject a null or empty user name with key "auth.14".
	 */
	private void setUserName(String username) {
		if (username == null || username.length() == 0) {
			throw new IllegalArgumentException("auth.14"); // $NON-NLS-1$
		}
		userName = username;
	}

	/**
	 * Rejects a null or empty password with key "auth.15". With the one-argument constructor the
	 * field is never set.
	 */
	private void setPassword(String password) {
		if (password == null || password.length() == 0) {
			throw new IllegalArgumentException("auth.15"); // $NON-NLS-1$
		}
		this.password = password;
	}

	/**
	 * Null until setDomain is called; any value, null included, is accepted.
	 */
	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
}
