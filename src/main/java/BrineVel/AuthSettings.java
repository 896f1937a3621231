/*
 * Mutable holder for authentication settings: an on/off flag plus server, token and
 * username/password values set through setters or a constructor.
 */
package BrineVel;

class AuthSettings {

	private boolean enabled;
	private String server;
	private String username;
	private String password;
	private String token;
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public AuthSettings() {
	}
	
	/**
	 * Sets only the credentials; enabled stays false and server and token stay null until their
	 * setters are called.
	 */
	public AuthSettings(String username, String password) {
		this.username = username;
		this.password = password;
	}
	
	
	
}
