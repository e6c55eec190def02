/*
 * Forwards each PlayerCommandPreprocessEvent, raised when a player types a slash command, to the
 * plugin's onCmd.
 */
package com.gallelin.PingReply;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class tschaggplugin_listener implements Listener {
	
	public tschaggplugin_listener(tschaggplugin_main instance) {
		plugin = instance;
	}
	
	private final tschaggplugin_main plugin;

	/**
	 * HIGHEST runs after handlers of lower priority, so onCmd sees any changes those handlers
	 * made.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onCmd(PlayerCommandPreprocessEvent e) {
		plugin.onCmd(e);
	}
		
}
