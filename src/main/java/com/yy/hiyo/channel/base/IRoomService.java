package com.yy.hiyo.channel.base;

/**
 * Service that enters channel rooms.
 */
public interface IRoomService {
    void enterRoom(EnterParam param);
}
