package app.so.clock.android.user;

/**
 * The account data sent to the login and register interfaces.
 */
final class LoginRequest {
	/**
	 * Package-private fields; any of them may be left null.
	 */
	String userNo;
	String password;
	String imei;
	String phone;
	String email;
}
