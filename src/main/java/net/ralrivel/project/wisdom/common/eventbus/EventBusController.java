/*
 * Wraps one private EventBus instance so app code can register subscribers and post BusEvent
 * objects through static calls. It is a separate instance from EventBus.getDefault(), so only
 * objects registered here receive these events.
 */
package net.ralrivel.project.wisdom.common.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * 统一发送EventBus事件
 */
public class EventBusController {

	private static EventBus mEventBus = new EventBus();

	public static EventBus getInstance() {
		return mEventBus;
	}

	/**
	 * 注册
	 * 
	 * @param object
	 */
	public static void register(Object object) {
		mEventBus.register(object);
	}

	/**
	 * 取消注册
	 * 
	 * @param object
	 */
	public static void unregister(Object object) {
		mEventBus.unregister(object);
	}

	/**
	 * 发送事件
	 *
	 */
	public static void post(BusEvent event) {
		mEventBus.post(event);
	}

	/**
	 * 发送事件
	 * 
	 * @param args
	 */
	public static void post(int... args) {
		// Null or empty input posts nothing. Up to five ints fill arg1 to arg5 in order, and any
		// extra values are dropped; post(7) gives arg1 = 7, leaves arg2 to arg5 at 0, and leaves
		// obj and mObj null.
		if (args == null || args.length == 0)
			return;
		BusEvent event = new BusEvent();

		if (args.length > 0) {
			event.arg1 = args[0];
		}
		if (args.length > 1) {
			event.arg2 = args[1];
		}
		if (args.length > 2) {
			event.arg3 = args[2];
		}
		if (args.length > 3) {
			event.arg4 = args[3];
		}
		if (args.length > 4) {
			event.arg5 = args[4];
		}
		mEventBus.post(event);
	}

	public static class BusEvent {
		public int arg1,arg2,arg3,arg4,arg5;
		public Object obj;
		public Object mObj;
	}
}
