// Stand-in for CraftBukkit v1_4_R1's CraftPlayer: a player whose handle is that build's EntityPlayer.
package org.bukkit.craftbukkit.v1_4_R1.entity;

import net.minecraft.server.v1_4_R1.EntityPlayer;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.entity.BasePlayer;

public class CraftPlayer extends BasePlayer {
	private final EntityPlayer handle = new EntityPlayer();

	public CraftPlayer(CraftServer server, String name) {
		super(server, name);
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	protected void setPing(int ping) {
		handle.ping = ping;
	}
}
