/*
 * Runs an event's rows as a flat list in one pass, moving a line cursor and jumping it to
 * implement if/else and loops. run visits each row in order. parse either moves curLine for
 * control words, sets the result, calls another script, hands variable settings to GParser, or
 * passes any other row to the script. Each jump sets curLine to a target that the run loop then
 * advances by one.
 */
package com.galrenex.gzlb.core.script;

/** The simple event */
public class GEvent_Simple extends GEvent {
	private int curLine = 0; // the current executing line number of the script
	private int status = STATUS_READY;

	@Override
	protected void init(GScript script, GEvent.Data data) {
		this.script = script;
		this.data = data;

		for (String[] order : data.getOrders()) {
			// Rows are added flat under root, so block structure exists only in the matching scans
			// below.
			root.addOrder(STATUS_READY, order);
		}
	}

	//---获取动作长度(动作的个数)-----------------------------------------
	private int getOrderSize() {
		return root.getSize();
	}

	//---获取动作对象-----------------------------------------------------
	private GEvent.SOrder getOrder(int curLine) {
		return (GEvent.SOrder) root.getOrder(curLine);
	}

	@Override
	public void run(Object tag) {
		final int len = getOrderSize();
		result = ""; // 清空执行结果
		// Jumps made by parse land one line after their target because of curLine++ here; status
		// becomes STATUS_END only after the whole pass.
		for (curLine = 0; curLine < len; curLine++) {
			parse(tag, getOrder(curLine));
		}
		setStatus(STATUS_END);
	}

	public void parse(Object tag, GEvent.SOrder order) {
		String cmd = order.getCommand();
		if (cmd.equals(L_LOOP) || cmd.equals(L_LOOP_EX)) {
			boolean isTrue = false;
			if (cmd.equals(L_LOOP)) {
				isTrue = order.getBool(0);
			} else {
				isTrue = order.getBoolEX(0, 1);
			}
			if (!isTrue) {
				// A false loop head jumps to its endLoop, so execution resumes just after it.
				curLine = getEndLoopIndex();
			}
		} else if (cmd.equals(L_IF) || cmd.equals(L_IF_EX)) {
			boolean isTrue = false;
			if (cmd.equals(L_IF)) {
				isTrue = order.getBool(0);
			} else {
				isTrue = order.getBoolEX(0, 1);
			}
			if (!isTrue) {
				// A false if jumps to its matching else or endIf; after the advance, the else
				// branch runs or execution resumes after endIf.
				curLine = getEndIfIndex();
			}
		} else if (cmd.equals(L_ELSE)) {
			// Reaching else means the if branch just ran, so the else branch is skipped by jumping
			// to the matching endIf.
			curLine = getEndIfIndex();
		} else if (cmd.equals(L_ENDIF)) {
			// 不用做任何处理
		} else if (cmd.equals(L_ENDLOOP)) {
			curLine = getLoopIndex();
		} else if (cmd.equals(L_BREAK)) {
			// Ends the whole run, not only the innermost loop, and stores the row's argument as
			// the result.
			curLine = getOrderSize(); // 使循环退出
			setEnd(order);
		} else if (cmd.equals(L_CALL)) {
			script.run(tag, order.getString(0));
		} else if (cmd.equals(L_SET_RESULT)) { // 设置运行结果
			// Unlike break, this stores the argument and execution continues.
			setEnd(order);
		} else if (cmd.equals(E_SET_INT)) {
			GParser.setInt(order.getString(0));
		} else if (cmd.equals(E_SET_BOOL)) {
			GParser.setBool(order.getString(0));
		} else if (cmd.equals(E_SET_STRING)) {
			GParser.setString(order.getString(0));
		} else {
			script.parse(tag, order);
		}
	}

	/** 搜索当前所在if语句的结束语句,如果不存在返回-1 */
	private int getEndIfIndex() {
		int count = 0;
		for (int i = curLine + 1; i < getOrderSize(); i++) {
			GEvent.SOrder order = getOrder(i);
			String cmd = order.getCommand();
			// count tracks nested ifs, so an else or endIf inside a nested block is passed over;
			// for the sequence if, if, endIf, else, the search from the first if returns that
			// final else.
			if (cmd.equals(L_IF) || cmd.equals(L_IF_EX)) { // 防止嵌套
				count++;
			} else if (cmd.equals(L_ENDIF)) {
				if (count == 0)
					return i;
				else
					count--;
			} else if (cmd.equals(L_ELSE)) {
				if (count == 0)
					return i;
			}
		}
		return -1;
	}

	/** 搜索当前的循环语句尾部,如果不存在返回-1 */
	private int getEndLoopIndex() {
		int count = 0;
		for (int i = curLine + 1; i < getOrderSize(); i++) {
			GEvent.SOrder order = getOrder(i);
			String cmd = order.getCommand();

			if (cmd.equals(L_LOOP) || cmd.equals(L_LOOP_EX)) { // 防止嵌套
				count++;
			} else if (cmd.equals(L_ENDLOOP)) {
				if (count == 0)
					return i;
				else
					count--;
			}
		}
		return -1;
	}

	/** 搜索当前的循环语句头部,如果不存在返回-1 */
	private int getLoopIndex() {
		int count = 0;
		for (int i = curLine - 1; i >= 0; i--) {
			GEvent.SOrder order = getOrder(i);
			String cmd = order.getCommand();

			if (cmd.equals(L_LOOP) || cmd.equals(L_LOOP_EX)) {
				if (count == 0)
					return i - 1;
				else
					count--;
			} else if (cmd.equals(L_ENDLOOP)) {
				count++;
			}
		}
		return -1;
	}

	@Override
	public void reset() {
		// Only the cursor is cleared; status and result keep their values.
		curLine = 0;
	}

	@Override
	public void setEnd(SOrder order) {
		result = order.getString(0);
	}

	@Override
	public int getStatus() {
		return this.status;
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}
}
