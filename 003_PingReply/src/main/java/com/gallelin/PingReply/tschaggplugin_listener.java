/*
 * Redirects "ping" commands typed by players or the console to the "ping1" command by prepending
 * "ping1 " to the whole original text, so the original command word becomes the first argument of
 * ping1.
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
        // Drops the leading slash, so "/PING Steve" yields "PING", which still matches because the
        // check ignores case.
        String command = split[0].substring(1);

        if(command.equalsIgnoreCase("ping") == true) {
            event.setCancelled(true);
            event.getPlayer().performCommand("ping1 " + CmdAndArgs);
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onConsoleCommand(ServerCommandEvent event) {

        String CmdAndArgs2 = event.getCommand();

        // Console input has no slash, and only the exact lowercase word "ping" matches; "ping
        // Steve" becomes "ping1 ping Steve".
        if(CmdAndArgs2.split("\\s+")[0].equals("ping") == true) {
            event.setCommand("ping1 " + CmdAndArgs2);
        }
    }

    public tschaggplugin_main getPlugin() {
        return this.plugin;
    }

}
