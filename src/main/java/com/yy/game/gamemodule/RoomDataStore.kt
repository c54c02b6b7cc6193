/*
 * Keeps indie-game room data keyed by room id; storing data for a room id already present replaces
 * the earlier entry.
 */
package com.yy.game.gamemodule

import com.yy.game.gamemodule.simplegame.indie.IndieRoomData

/**
 * 独立游戏的房间信息存储管理
 */
public class RoomDataStore {
    private val rooms: MutableMap<String, IndieRoomData>

    fun putRoomData( data: IndieRoomData) {
        rooms[data.roomId] = data
    }

    fun containsRoom( roomId: String) : Boolean {
        return rooms.containsKey(roomId)
    }

    init {
        rooms = HashMap<String,IndieRoomData>()
    }
}
