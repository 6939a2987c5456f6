/*
 * Holds the events of one script type by their ID. load parses a JSON array and builds each
 * element into a GEvent through GEvent.newInstance. run executes one event with a caller's tag and
 * returns its result. Subclasses implement parse for the commands that events pass on.
 */
package com.galrenex.gzlb.core.script;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

/** 事件管理器: 从JSON加载事件, 按eventID运行; 事件不认识的命令交给parse */
public abstract class GScript {
	private final int eventType;
	private final ObjectMap<String, GEvent> events = new ObjectMap<String, GEvent>();

	public GScript(int eventType) {
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}

	/** json: 事件的数组, 每个事件是头信息加"script"命令数组 */
	public void load(String json) {
		for (JsonValue dat = new JsonReader().parse(json).child; dat != null; dat = dat.next) {
			GEvent event = GEvent.newInstance(this, new GEvent.Data(dat));
			// A later event with the same ID replaces the earlier one.
			events.put(event.getID(), event);
		}
	}

	/** 运行事件, 返回运行结果 */
	public String run(Object tag, String eventID) {
		// The ID must already be loaded; it is looked up without a check.
		GEvent event = events.get(eventID);
		event.run(tag);
		return event.getResult();
	}

	protected abstract void parse(Object tag, GEvent.SOrder order);
}
