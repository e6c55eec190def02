// Stand-in for the v1_4_R1 server's EntityPlayer: the player's entity, holding its ping.
package net.minecraft.server.v1_4_R1;

public class EntityPlayer {
	public int ping;
}
