/*
 * Holds a non-empty user name and, with the two-argument constructor, a non-empty password; both
 * are checked once at construction and cannot be changed afterwards. Only the domain can still be
 * set later.
 */
package lib.common.security.auth.login.credentials.model;

import java.io.Serializable;

public class UserCredentials implements Credentials, Serializable {
	private String userName;
	private String password;
	private String domain;

	/**
	 * With this constructor the password stays null, so getPassword returns null.
	 */
	public UserCredentials(String username) {
		setUserName(username);
	}

	public UserCredentials(String username, String password) {
		setUserName(username);
		setPassword(password);
	}

	private void setUserName(String username) {
		if (username == null || username.length() == 0) {
			throw new IllegalArgumentException("auth.14"); // $NON-NLS-1$
		}
		userName = username;
	}

	private void setPassword(String password) {
		if (password == null || password.length() == 0) {
			// An empty password fails the same way as a null one, with its own message key.
			throw new IllegalArgumentException("auth.1E"); // $NON-NLS-1$
		}
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDomain() {
		return domain;
	}

}
