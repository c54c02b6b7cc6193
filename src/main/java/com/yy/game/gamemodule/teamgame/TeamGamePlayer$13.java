package com.yy.game.gamemodule.teamgame;

import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.appbase.service.model.RoomUserMicStatus;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;
import com.yy.game.gamemodule.GameLog;
import com.yy.game.module.jscallappmodule.model.GetRelationBean;
import com.yy.hiyo.voice.base.bean.MicStatusBean;
import com.yy.hiyo.voice.base.roomvoice.MultiplayerRoom;

import java.util.concurrent.CopyOnWriteArrayList;

class TeamGamePlayer$13 extends YYTaskExecutor.RunnableEx
{
  final String val$json;
  final String val$functionName;
  final long val$callbackId;
  final TeamGamePlayer this$0;

  TeamGamePlayer$13(TeamGamePlayer player, String json, String functionName, long callbackId)
  {
    this$0 = player;
    val$json = json;
    val$functionName = functionName;
    val$callbackId = callbackId;
  }
  
  @Override
  public void run()
  {
    // Checked here and again on the main thread, since the room can go away between the two.
    if ((this.this$0.roomHolder != null) && (this.this$0.roomHolder.room != null))
    {
      try
      {
        // A parse failure is logged with its message only, and the game callback is then never
        // invoked.
        final long uid = ((GetRelationBean)JsonParser.parseJsonObject(this.val$json, GetRelationBean.class)).getUid();
        YYTaskExecutor.postToMainThread(new Runnable()
        {
          @Override
          public void run()
          {
            if ((TeamGamePlayer$13.this.this$0.roomHolder == null) || (TeamGamePlayer$13.this.this$0.roomHolder.room == null)) {
              return;
            }
            boolean found = false;
            // Every entry with a matching uid triggers a callback, so a duplicated uid answers the
            // game more than once.
            for (RoomUserMicStatus status : (CopyOnWriteArrayList<RoomUserMicStatus>)((MultiplayerRoom)TeamGamePlayer$13.this.this$0.roomHolder.room).getRoomUserMicStatusList())
            {
              if (status.getUid() == uid)
              {
                found = true;
                // The game receives 1 for an open mic and 0 for a closed one.
                MicStatusBean bean = new MicStatusBean(status.getUid(), status.isMicOpen() ? 1 : 0);
                TeamGamePlayer$13.this.this$0.getGameContext().getCocosProxy().callGameFunction(TeamGamePlayer$13.this.val$functionName, TeamGamePlayer$13.this.val$callbackId, CocosProxyType.micStatusQueryCallBack, bean);
              }
            }
            // The queried user is not in the room: report the mic as closed
            if (!found)
            {
              MicStatusBean bean = new MicStatusBean(uid, 0);
              TeamGamePlayer$13.this.this$0.getGameContext().getCocosProxy().callGameFunction(TeamGamePlayer$13.this.val$functionName, TeamGamePlayer$13.this.val$callbackId, CocosProxyType.micStatusQueryCallBack, bean);
            }
          }
        });
      }
      catch (Exception e)
      {
        GameLog.log("teamGame", e.getMessage());
      }
    }
  }
}
