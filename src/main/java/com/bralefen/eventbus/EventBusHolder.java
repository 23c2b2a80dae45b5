package com.bralefen.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The video program's event buses: account results (UserBean) and list events go over the event
 * bus; the player's requests for more videos and the lists answering them go over the player bus.
 */
public class EventBusHolder {

	private static EventBusHolder instance;

	private final EventBus eventBus = new EventBus();
	private final EventBus playerBus = new EventBus();

	public static synchronized EventBusHolder getInstance() {
		if (instance == null) {
			instance = new EventBusHolder();
		}
		return instance;
	}

	public final EventBus getEventBus() {
		return eventBus;
	}

	public final EventBus getPlayerBus() {
		return playerBus;
	}
}
