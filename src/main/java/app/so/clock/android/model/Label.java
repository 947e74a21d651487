package app.so.clock.android.model;

/**
 * Plain record holding an id, a kind and three text fields.
 */
public final class Label {
	public int id;
	public int kind;
	
	public String name;
	public String value;
	public String description;
}
