package app.so.clock.android.model;

/**
 * Plain record of an id, flag, type, name, class codes, pay type and module id.
 */
public final class Setting {
	// ID
	public int id = 0;
	public int flag = 0;
	public int type;	
	public String name;	
	public int clazz;
    public int bigClass;
    
    public int payType;
    
    //模块
    public int modelId;
}
