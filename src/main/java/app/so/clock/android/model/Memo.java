package app.so.clock.android.model;

/**
 * Plain record with an id, a type, three text fields and a status.
 */
public final class Memo {
	public int id = 0;
    public int type = 0;
    public String title;
    public String info;
    public String remark;
    public int status = 0;
}
