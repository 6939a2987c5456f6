/*
 * Holds one shared store of script variables, reached through getInstance. The first subclass
 * instance constructed becomes that store. The package-level get and set methods forward to the
 * abstract define methods: reads pass isSet false with a zero, false or null value, and writes
 * pass isSet true. A subclass must be constructed before getInstance is called.
 */
package com.galrenex.gzlb.core.script;

/**
 * 脚本任务共享变量类
 */
public abstract class GVariable {

    //脚本任务变量(存放变量数据)
    private static GVariable me;

    /**
     * Only the first instance is kept, so constructing a second subclass leaves getInstance still
     * returning the first.
     */
    protected GVariable () {
        if(me == null)
            me = this;
    }

    public static GVariable getInstance() {
        // Before any subclass exists, this prints a warning and returns null, so callers then fail
        // on their first use of the result.
        if(me == null) System.err.println("************ get variable instance is null **************");
        return  me;
    }

    /*
     * 布尔，字符串，整形，浮点，布尔扩展方法
     * 当实现的时候可以重写概念相同但是使用范围不同的方法，如：Global数据，Local数据，固定数据等
     */
    protected abstract boolean defineBool(String name, boolean value, boolean isSet);
    protected abstract boolean defineBoolEX(int ID, short[] args);
    protected abstract String defineString(String name, String value, boolean isSet);
    protected abstract int defineInt(String name,  int value,  boolean isSet);
    protected abstract float defineFloat(String name, float value, boolean isSet);
    protected abstract int defineArray(String name, int arrayIdx, int value, boolean isSet);

    /*
     * 以下方法给外部调用
     */
    boolean getBool(String name) {
        String newName = name.trim();
        // A literal true or false in any letter case, after trimming, is parsed directly and never
        // looked up. For example, " TRUE " gives true.
        if(newName.toLowerCase().equals("true") || newName.toLowerCase().equals("false"))
        return Boolean.parseBoolean(newName);
        return defineBool(newName, false, false);
    }
    void setBool(String name, boolean value) {
        defineBool(name, value, true);
    }
    boolean getBoolEX(int ID, short[] args) {
        return defineBoolEX(ID, args);
    }

    String getString(String name) {
        return defineString(name, null, false);
    }
    void setString(String name, String str) {
        defineString(name, str, true);
    }

    int getInt(String name) {
        return defineInt(name, 0, false);
    }
    void setInt(String name, int value) {
        defineInt(name, value, true);
    }

    float getFloat(String name) {
        return defineFloat(name, 0, false);
    }
    void setFloat(String name, float value) {
        defineFloat(name, value, true);
    }


    int getArray(String name, int arrayIdx) {
		return defineArray(name, arrayIdx, 0, false);
    }
    void setArray(String name, int arrayIdx, int value) {
		defineArray(name, arrayIdx, value, true);
    }
}
