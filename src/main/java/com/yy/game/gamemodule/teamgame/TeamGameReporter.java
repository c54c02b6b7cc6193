/*
 * Static helpers that send team game analytics events through HiidoStatis. Each one returns
 * without reporting when the play context is null. Otherwise it tags the event with the game id
 * from the context's game info. The load, show, exit and mic events use fixed event ids, each with
 * its own set of fields.
 */
package com.yy.game.gamemodule.teamgame;

import com.yy.hiyo.game.service.bean.teamgame.TeamGamePlayContext;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

public class TeamGameReporter
{
  /**
   * `match_time` is the milliseconds elapsed since `startTime`; e.g. a start of 1000 and a current
   * time of 4500 reports "3500".
   */
  public static void reportLoadFail(TeamGamePlayContext context, long startTime)
  {
    if (context == null) {
      return;
    }
    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023773").put("function_id", "load_fail").put("match_time", String.valueOf(System.currentTimeMillis() - startTime)).put("gid", context.getGameInfo().getGid()).put("game_type", String.valueOf(context.getGameInfo().getGameMode())));
  }
  
  public static void reportLoadSuccess(TeamGamePlayContext context, long startTime)
  {
    if (context == null) {
      return;
    }
    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023773").put("function_id", "load_success").put("match_time", String.valueOf(System.currentTimeMillis() - startTime)).put("gid", context.getGameInfo().getGid()).put("game_type", String.valueOf(context.getGameInfo().getGameMode())));
  }
  
  public static void reportShow(TeamGamePlayContext context)
  {
    if (context == null) {
      return;
    }
    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023777").put("function_id", "show").put("roomid", context.getRoomId()).put("gid", context.getGameInfo().getGid()));
  }
  
  public static void reportExit(TeamGamePlayContext context)
  {
    if (context == null) {
      return;
    }
    // The exit event sends a fixed game type of "4" rather than reading the mode from the game
    // info as the load events do.
    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023773").put("is_exit", "1").put("game_type", "4").put("gid", context.getGameInfo().getGid()));
  }
  
  public static void reportLoad(TeamGamePlayContext context)
  {
    if (context == null) {
      return;
    }
    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023773").put("function_id", "load").put("gid", context.getGameInfo().getGid()).put("game_type", "" + context.getGameInfo().getGameMode()));
  }
  
  public static void reportMicStatus(TeamGamePlayContext context, boolean isMicOpen, boolean isVoiceOpen)
  {
    if (context == null) {
      return;
    }
    // Status 1..4 encodes the combination of both flags
    int micStatus;
    // Mic checked first: mic and voice on gives 1, mic only gives 2, voice only gives 3, neither
    // gives 4.
    if (isMicOpen) {
      if (isVoiceOpen) {
        micStatus = 1;
      } else {
        micStatus = 2;
      }
    } else if (isVoiceOpen) {
      micStatus = 3;
    } else {
      micStatus = 4;
    }
    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028013").put("mike_statu", "" + micStatus).put("gid", context.getGameInfo().getGid()).put("mid", "" + context.getModeId()));
  }
}
