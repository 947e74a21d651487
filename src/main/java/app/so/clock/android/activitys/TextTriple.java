/*
 * Holds three public strings, each starting empty rather than null.
 */
package app.so.clock.android.activitys;

public final class TextTriple {
    public String first = "";
    public String second = "";
    public String third = "";
}
