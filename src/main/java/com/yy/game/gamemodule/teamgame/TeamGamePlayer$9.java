package com.yy.game.gamemodule.teamgame;

import com.google.gson.Gson;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.GameLog;
import com.yy.game.gamemodule.teamgame.teammatch.model.JsTeamExitBean;

class TeamGamePlayer$9 extends YYTaskExecutor.RunnableEx
{
  final String val$json;
  final TeamGamePlayer this$0;

  TeamGamePlayer$9(TeamGamePlayer player, String json)
  {
    this$0 = player;
    val$json = json;
  }
  
  @Override
  public void run()
  {
    try
    {
      // A parse failure is only logged, and no state change is posted.
      final JsTeamExitBean bean = (JsTeamExitBean)new Gson().fromJson(this.val$json, JsTeamExitBean.class);
      // An empty payload parses to null and exits as type 0 does.
      final int type = bean == null ? 0 : bean.getType();
      YYTaskExecutor.postToMainThread(new Runnable()
      {
        @Override
        public void run()
        {
          // Exit type 1 moves to state 9; every other type, 0 included, moves to state 5.
          if (type == 1)
          {
            TeamGamePlayer$9.this.this$0.handleState(9);
            return;
          }
          TeamGamePlayer$9.this.this$0.handleState(5);
        }
      });
    }
    catch (Exception e)
    {
      GameLog.log("teamGame", e);
    }
  }
}
