/*
 * Declares an empty final class with no fields or methods.
 */
package app.so.clock.android.user;

public final class RequestHelper 
{
}
