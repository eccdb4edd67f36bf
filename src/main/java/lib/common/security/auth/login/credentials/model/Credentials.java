package lib.common.security.auth.login.credentials.model;

/**
 * Marker interface of the login credentials (CharCredentials, SimpleCredentials, UserCredentials).
 */
public interface Credentials {
}
