// Stand-in for Fabric API's PacketSender; nothing here sends custom packets.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
