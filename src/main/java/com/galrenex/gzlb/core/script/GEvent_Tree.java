/*
 * Runs a script event whose orders form nested if, loop and sync blocks. init turns the flat order
 * list into a tree: each opener starts a child node and its end marker returns to the parent. run
 * walks the tree from the root, checking heads, taking else branches, repeating loops and stopping
 * on break, and passes any command it doesn't handle to the owning script. The result string is
 * cleared at each run and set by break or set-result.
 */
package com.galrenex.gzlb.core.script;

/** The tree event: each if, loop and sync block is a child node whose line 0 is its head order */
public class GEvent_Tree extends GEvent {
	private int status = STATUS_READY;
	private boolean isBreak;

	@Override
	protected void init(GScript script, GEvent.Data data) {
		this.script = script;
		this.data = data;

		SNode node = root;
		for (String[] order : data.getOrders()) {
			String cmd = order[0];
			if (cmd.equals(L_ENDIF) || cmd.equals(L_ENDLOOP) || cmd.equals(L_ENDSYNC)) {
				node = node.parent;
				continue;
			}
			if (cmd.equals(L_IF) || cmd.equals(L_IF_EX) || cmd.equals(L_LOOP) || cmd.equals(L_LOOP_EX) || cmd.equals(L_SYNC)) {
				SNode child = new SNode(node);
				node.addOrder(child);
				node = child;
			}
			node.addOrder(STATUS_READY, order);
		}
	}

	@Override
	protected void run(Object tag) {
		result = "";
		isBreak = false;
		root.init();
		runLines(tag, root, 0);
		setStatus(STATUS_END);
	}

	/** 从from行运行到节点尾部, 遇到本层的else停止 */
	private void runLines(Object tag, SNode node, int from) {
		// curLine is kept on the node, so each block keeps its place while nested blocks run.
		for (node.curLine = from; node.curLine < node.getSize() && !isBreak; node.curLine++) {
			if (node.isNode(node.curLine)) {
				runNode(tag, (SNode) node.getOrder(node.curLine));
				continue;
			}
			SOrder order = (SOrder) node.getOrder(node.curLine);
			// Returning at else means a taken if branch stops before its else part.
			if (order.getCommand().equals(L_ELSE))
				return;
			parse(tag, order);
		}
	}

	private void runNode(Object tag, SNode node) {
		SOrder head = (SOrder) node.getOrder(0);
		String cmd = head.getCommand();
		if (cmd.equals(L_SYNC)) {
			runLines(tag, node, 1);
		} else if (cmd.equals(L_LOOP) || cmd.equals(L_LOOP_EX)) {
			// A loop checks its head again before each pass and stops when the head turns false or
			// a break happens anywhere.
			while (!isBreak && isTrue(head))
				runLines(tag, node, 1);
		} else if (isTrue(head)) {
			runLines(tag, node, 1);
		} else {
			// A false if looks for an else among its own lines only; nested blocks are skipped, so
			// an else inside them never matches, and with no else nothing runs.
			for (int i = 1; i < node.getSize(); i++) {
				if (!node.isNode(i) && ((SOrder) node.getOrder(i)).getCommand().equals(L_ELSE)) {
					runLines(tag, node, i + 1);
					break;
				}
			}
		}
	}

	private boolean isTrue(SOrder head) {
		// Heads whose command ends in "_ex" are read with getBoolEX over arguments 0 and 1, all
		// others with getBool on argument 0.
		return head.getCommand().endsWith("_ex") ? head.getBoolEX(0, 1) : head.getBool(0);
	}

	private void parse(Object tag, SOrder order) {
		String cmd = order.getCommand();
		if (cmd.equals(L_BREAK)) {
			// 与GEvent_Simple相同: break结束整个事件, 参数为结果
			isBreak = true;
			setEnd(order);
		} else if (cmd.equals(L_CALL)) {
			// Runs another event of the same script with the same tag; its result is not kept
			// here.
			script.run(tag, order.getString(0));
		} else if (cmd.equals(L_SET_RESULT)) {
			// Unlike break, this only records argument 0 as the result, and execution goes on.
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

	@Override
	public void reset() {
		// Delegates to root.init as run does; status and result are left as they are.
		root.init();
	}

	@Override
	public void setEnd(SOrder order) {
		result = order.getString(0);
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}
}
