// Stand-in for NMS v1_16_R3 ChatMessageType.
package net.minecraft.server.v1_16_R3;

public enum ChatMessageType { CHAT, SYSTEM, GAME_INFO }
