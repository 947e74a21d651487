/*
 * Holds the parsed reply fields, each starting as an empty string rather than null.
 */
package app.so.clock.android.user;

public final class ServerResponse
{
	public String status = "";
	public String info = "";
	public String userCode = "";
	public String sessionId = "";
}
