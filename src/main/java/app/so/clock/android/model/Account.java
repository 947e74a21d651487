/*
 * Plain record of an account's id, name, texts, type, status, active flag, order and owner.
 */
package app.so.clock.android.model;

public final class Account {
	// ID
	public int id = 0;

	public String name;
	public String info;
	public String remark;
	public int type = 0;

	// 状态
	public int status = 0;
	public boolean active = false;
	public int sortOrder = 0;
	public String owner;
}
