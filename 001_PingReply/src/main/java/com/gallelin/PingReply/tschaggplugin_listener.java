/*
 * Catches each command before dispatch and, when its first word is /ping in any case, cancels it
 * and has the player run ping1 instead, so tschaggplugin_main.onCommand does the work.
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

	@EventHandler(priority=EventPriority.NORMAL)
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event)
	{
		String CmdAndArgs = event.getMessage();
		String [] split = event.getMessage().split("[\\s]+");
		// Drops the leading slash; for "/Ping Steve" this yields "Ping", which matches
		// case-insensitively.
		String command = split[0].substring(1);
		// Reroute /ping to ping1, passing the whole original message as arguments
		if (command.equalsIgnoreCase("ping"))
		{
			event.setCancelled(true);
			event.getPlayer().performCommand("ping1 " + CmdAndArgs);
		}
	}

	public tschaggplugin_main getPlugin() {
		return plugin;
	}
		
}
