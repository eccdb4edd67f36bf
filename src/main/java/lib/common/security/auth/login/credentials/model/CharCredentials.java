/*
 * Holds a required user name and an optional password kept as a char array. The array is copied on
 * every set and get, so callers never hold the stored array itself. clearPassword zeroes the
 * stored copy in place.
 */
package lib.common.security.auth.login.credentials.model;

import java.io.Serializable;
import java.util.Arrays;

public class CharCredentials implements Credentials, Serializable {
	private String userName;
	private char[] password;
	boolean flag;


	public CharCredentials(String username, boolean flag) {
		setUserName(username);
		this.flag = flag;
	}

	private void setUserName(String username) {
		if (username == null || username.length() == 0) {
			// A null or empty name is rejected before any field is set, so the object is never
			// built without a user name.
			throw new IllegalArgumentException("auth.14"); // $NON-NLS-1$
		}
		userName = username;
	}

	// stores a defensive copy of the given password
	public void setPassword(char[] password) {
		if (password == null) {
			// A null password is stored as null, and getPassword then returns null too.
			this.password = password;
		} else {
			this.password = new char[password.length];
			System.arraycopy(password, 0, this.password, 0, this.password.length);
		}
	}

	public char[] getPassword() {
		char[] ret = null;
		if (password != null) {
			ret = new char[password.length];
			System.arraycopy(password, 0, ret, 0, ret.length);
		}
		return ret;
	}

	public void clearPassword() {
		if (password != null) {
			// After clearing, the array keeps its length, so getPassword returns that many '\0'
			// chars rather than null.
			Arrays.fill(password, (char) 0);
		}
	}
}
