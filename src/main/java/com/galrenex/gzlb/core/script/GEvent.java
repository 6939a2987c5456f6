/*
 * Parses one event record from JSON into a header map and a list of split command rows, and
 * defines the shared pieces that concrete events use to run those rows. newInstance picks the
 * concrete event from the script's event type and hands it the parsed Data through init. Rows
 * become SOrder objects under the root SNode, whose init resets a whole subtree to the ready
 * state. SOrder's typed getters read arguments by zero-based index after the command word,
 * converting with the static helpers. The string constants are the command words that concrete
 * events treat as control flow, results or variable settings.
 */
package com.galrenex.gzlb.core.script;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.galrenex.gzlb.core.util.GTools;

import java.util.Vector;

/** 事件的执行单位,事件管理器 */
public abstract class GEvent {
    static final String L_LEFT = "{";
    static final String L_RIGHT = "}";
    /**
     * if and loop take a literal boolean as argument 0; the _ex forms instead take an int key and
     * a short value that are checked through GVariable.
     */
    static final String L_IF = "if";
    static final String L_IF_EX = "if_ex";
    static final String L_ELSE = "else";
    static final String L_ENDIF = "endIf";

    static final String L_LOOP = "loop";
    static final String L_LOOP_EX = "loop_ex";
    static final String L_ENDLOOP = "endLoop";
    static final String L_BREAK = "break";

    static final String L_CALL = "call";

    static final String L_SET_RESULT = "setResult";

    static final String L_SYNC = "sync";
    static final String L_ENDSYNC = "endSync";

    static final String E_SET_BOOL = "setBool";
    static final String E_SET_INT = "setInt";
    static final String E_SET_STRING = "setString";

    /** Event准备开始阶段 */
    public static final int STATUS_READY = 0;
    /** Event播放阶段 */
    public static final int STATUS_GO = 1;
    /** Event播放结束阶段 */
    public static final int STATUS_END = 2;

    // 事件类型：简单事件与树状事件
    public static final int EVENT_TYPE_SIMPLE = 0;
    public static final int EVENT_TYPE_TREE = 1;

    /**
     * Every event starts with an empty root node that has no parent; init fills it.
     */
    protected SNode root = new SNode(null);
    protected Data data;
    protected String result;// 执行结果
    protected GScript script;// 事件管理器

    private boolean isAutoReset = false;// 是否自动重置

    /**
     * The concrete class follows the script's current event type, and the event is initialised
     * with both script and data before it is returned.
     */
    protected static GEvent newInstance(GScript script, Data data) {
        GEvent event = null;
        switch (script.getEventType()) {
            case GEvent.EVENT_TYPE_SIMPLE:
                event = new GEvent_Simple();
                break;

            case GEvent.EVENT_TYPE_TREE:
				event = new GEvent_Tree();
				break;
		}

		event.init(script, data);
		return event;
	}

    public String getID() {
        // Reads the "eventID" header, which Data fills from a non-"script" member of the JSON
        // record; null if the record had no such member.
        return data.getHeader("eventID");
    }

    //---------------------------------------------------------
    abstract static class BaseOrder {
        SNode parent;

        /**
         * Holds one of the STATUS_ values; init puts it back to STATUS_READY.
         */
        int status;

        protected BaseOrder(SNode parent, int status) {
            this.parent = parent;
            this.status = status;
        }

        public abstract void init();
    }

    //---------------------------------------------------------
    static class SNode extends BaseOrder {
        /**
         * Cursor into this node's children; init sets it back to 0.
         */
        int curLine;

        int type;

        private Vector<BaseOrder> data = new Vector<BaseOrder>();

        protected SNode(SNode parent) {
            super(parent, STATUS_READY);
        }

        @Override
        public void init() {
            // Resets this node and then every child, recursing into child nodes, so one call on
            // root readies the whole tree.
            status = STATUS_READY;
            curLine = 0;

            for (int i = 0; i < data.size(); i++) {
                getOrder(i).init();
            }
        }

        public int getSize() {
            return data.size();
        }

        public void addOrder(BaseOrder order) {
            data.add(order);
        }

        public void addOrder(int status, String[] order) {
            addOrder(new SOrder(this, status, order));
        }

        public boolean isEmpty() {
            return data.isEmpty();
        }

        public BaseOrder getOrder(int curLine) {
            return data.get(curLine);
        }

        public boolean isNode(int curLine) {
            // Exact class comparison, so a subclass of SNode would not count as a node here.
            return data.get(curLine).getClass() == SNode.class;
        }

        public int lastLine() {
            return data.size() - 1;
        }
    }

    //---------------------------------------------------------
    public static class SOrder extends BaseOrder {
        String[] order;

        protected SOrder(SNode parent, int status, String[] order) {
            super(parent, status);
            this.order = order;
        }

        @Override
        public void init() {
            status = STATUS_READY;
        }

        public String getCommand() {
            // The command word sits at index 0, so argument n is read from order[n + 1]; e.g. for
            // {"cmd","10","20"}, getInt(1) parses "20".
            return order[0];
        }

        public boolean getBool(int index) {
            return GEvent.getBool(order[index + 1]);
        }

        public int getInt(int index) {
            return GEvent.getInt(order[index + 1]);
        }

        public float getFloat(int index) {
            return GEvent.getFloat(order[index + 1]);
        }

        public String getString(int index) {
            return GEvent.getString(order[index + 1]);
        }

        public boolean getBoolEX(int key_index, int value_index) {
            return GEvent.getBoolEX(order[key_index + 1], order[value_index + 1]);
        }

        @Override
        public String toString() {
            // Appends a comma after every token, including the last, so {"a","b"} prints as
            // "a,b,".
            String string = "";
            for (int i = 0; i < order.length; i++) {
                string += order[i] + ",";
            }
            return string;
        }
    }

    static class Data {
        private ObjectMap<String, String> header = new ObjectMap<String, String>();// 封装了事件的头信息(结构为M<K,V>)
        private Array<String[]> order = new Array<String[]>();// 事件的脚本信息

        public Data(JsonValue dat) {
            // A child named "script" must be an array of strings, each split into one row; every
            // other child is kept as a header string under its name, and a later duplicate name
            // overwrites the earlier value.
            for (int i = 0; i < dat.size; i++) {
                String key = dat.get(i).name;
                if (key.equals("script")) {
                    JsonValue script = dat.get(i);
                    for (int j = 0; j < script.size; j++) {
                        order.add(spliteOrder(script.getString(j)));
                    }
                } else {
                    header.put(key, dat.getString(i));
                }
            }
        }

        /** 返回Order的副本 */
        public String[][] getOrders() {
            // Only the outer array is new; each row is the same String[] held in order, so
            // changing a row's contents changes the stored data.
            String[][] orders = new String[getOrderSize()][];
            for (int i = 0; i < orders.length; i++) {
                orders[i] = getOrder(i);
            }
            return orders;
        }

        public String[] getOrder(int index) {
            return order.get(index);
        }

        public int getOrderSize() {
            return order.size;
        }

        public String getHeader(String key) {
            return header.get(key);
        }
    }

    protected static int getInt(String value) {
        // Throws NumberFormatException for text that is not a decimal int, such as "1.5" or an
        // empty argument.
        return Integer.parseInt(value);
    }

    protected static boolean getBool(String value) {
        // Exact "true" and "false" are matched first; anything else goes to Boolean.parseBoolean,
        // so "TRUE" gives true and "yes" gives false.
        return value.equals("true") ? true : (value.equals("false") ? false : (Boolean.parseBoolean(value)));
    }

    protected static boolean getBoolEX(String key, String value) {
        // Both arguments are parsed as ints and the value is narrowed to short, so 70000 becomes
        // 4464.
        return GVariable.getInstance().getBoolEX(getInt(key), new short[]{(short) getInt(value)});
    }

    protected static float getFloat(String value) {
        return Float.parseFloat(value);
    }

    protected static String getString(String value) {
        return value;
    }

    /** 分割脚本中的一条命令 */
    public static String[] spliteOrder(String order) {
        // The first character is dropped before splitting, whatever it is; an empty string makes
        // substring(1, 0) throw.
        order = order.substring(1, order.length()).trim();

        String[] strings = GTools.splitString(order, " ");
        // Only the second space-separated token is split on commas, and its pieces follow the
        // command; later tokens are left out, and a row with just the command is returned as
        // split. Example: if the trimmed text splits into {"cmd","1,2"}, the result is
        // {"cmd","1","2"}.
        if (strings.length > 1) {
            // 把第二个参表达式分割
            String[] temp_strings = GTools.splitString(strings[1], ",");
            String[] total_strings = new String[temp_strings.length + 1];
            total_strings[0] = strings[0];
            for (int i = 0; i < temp_strings.length; i++) {
                total_strings[i + 1] = temp_strings[i];
            }

            return total_strings;
        }
        return strings;
    }

    //***********************************************************************************************
    public abstract int getStatus();

    protected abstract void init(GScript script, Data data);

    /** 运行脚本 */
    protected abstract void run(Object tag);

    /** 重设脚本运行状态 */
    public abstract void reset();

    protected abstract void setStatus(int status);

    /**
     * The simple event calls this for break and setResult rows, storing the row's first argument
     * as the result.
     */
    protected abstract void setEnd(SOrder order);

    public void setAutoReset(boolean autoReset) {
        this.isAutoReset = autoReset;
    }

    protected boolean isAutoReset() {
        return this.isAutoReset;
    }

    /** 获取运行结果 */
    public String getResult() {
        // In the simple event this is null before the first run and empty after a run that set no
        // result.
        return result;
    }
}
