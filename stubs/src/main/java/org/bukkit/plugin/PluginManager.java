// Stand-in for Bukkit's PluginManager: keeps the registered listeners and calls them on events.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Handler> handlers = new ArrayList<Handler>();

	/**
	 * Ignores its plugin argument, whereas Bukkit refuses to register listeners for a plugin that
	 * is not enabled.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterTypes().length == 1) {
				handlers.add(new Handler(annotation, listener, method));
			}
		}
		handlers.sort(Comparator.comparing(handler -> handler.annotation.priority()));
	}

	/** Calls every handler that takes the event's type, in priority order. */
	public void callEvent(Object event) {
		for (Handler handler : handlers) {
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (IllegalAccessException | InvocationTargetException e) {
					// Bukkit logs a failing handler and goes on instead of throwing.
					throw new IllegalStateException("Could not pass event to " + handler.method, e);
				}
			}
		}
	}

	private static class Handler {
		private final EventHandler annotation;
		private final Listener listener;
		private final Method method;

		Handler(EventHandler annotation, Listener listener, Method method) {
			this.annotation = annotation;
			this.listener = listener;
			this.method = method;
		}
	}
}
