// Stand-in for CraftBukkit's player: the Player that the version-named CraftPlayer classes share.
package org.bukkit.craftbukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Player;

public abstract class BasePlayer implements Player {
	private final CraftServer server;
	private final String name;
	private final Set<String> permissions = new HashSet<String>();
	private final Set<String> hidden = new HashSet<String>();
	private boolean online;
	private boolean playedBefore;

	protected BasePlayer(CraftServer server, String name) {
		this.server = server;
		this.name = name;
	}

	/** Puts the ping into the player's server-side entity. */
	protected abstract void setPing(int ping);

	public void join(int ping, Collection<String> granted) {
		setPing(ping);
		permissions.clear();
		permissions.addAll(granted);
		online = true;
	}

	/** Ends the session; from then on the player has played before, as the first session does not count. */
	public void quit() {
		online = false;
		playedBefore = true;
	}

	public void hide(String target) {
		hidden.add(target.toLowerCase());
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isOnline() {
		return online;
	}

	@Override
	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public boolean canSee(Player player) {
		return !hidden.contains(player.getName().toLowerCase());
	}

	@Override
	public boolean performCommand(String command) {
		return server.dispatch(this, command);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
