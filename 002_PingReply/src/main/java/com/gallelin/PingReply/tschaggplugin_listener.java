/*
 * Catches the ping and pingreload commands from players or the console and reroutes them to the
 * internal ping1 and pingreload1 commands that tschaggplugin_main answers in onCommand, appending
 * the original text so the target name becomes the second argument.
 */
package com.gallelin.PingReply;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;

public class tschaggplugin_listener implements Listener {
	private final tschaggplugin_main plugin;
	
	public tschaggplugin_listener(tschaggplugin_main instance) {
		plugin = instance;
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
		String CmdAndArgs = event.getMessage();
		String[] split = event.getMessage().split("\\s+");
		// Drops the leading slash, so "/Ping Bob" yields "Ping", which still matches
		// case-insensitively.
		String command = split[0].substring(1);
		if (command.equalsIgnoreCase("ping")) {
			event.setCancelled(true);
			// Cancelling stops the server from running /ping itself; "/ping Bob" is re-run as
			// "ping1 /ping Bob".
			event.getPlayer().performCommand("ping1 " + CmdAndArgs);
		}
		
		if (command.equalsIgnoreCase("pingreload")) {
			event.setCancelled(true);
			event.getPlayer().performCommand("pingreload1");
	}
		}
	
	@EventHandler(priority = EventPriority.NORMAL)
	
	public void onConsoleCommand(ServerCommandEvent event) {
		String CmdAndArgs2 = event.getCommand();
		if (CmdAndArgs2.split("\\s+")[0].equals("ping")) {
		// Console input has no slash, so "ping Bob" becomes "ping1 ping Bob".
		event.setCommand("ping1 " + CmdAndArgs2);
		}
		if (CmdAndArgs2.equalsIgnoreCase("pingreload")) {
			event.setCommand("pingreload1");
	}
	}
	
	public tschaggplugin_main getPlugin() {
		return plugin;
	
	}
	}
