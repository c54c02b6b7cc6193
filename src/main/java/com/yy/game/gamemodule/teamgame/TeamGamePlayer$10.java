package com.yy.game.gamemodule.teamgame;

import com.google.gson.Gson;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.teamgame.teammatch.model.JsTeamPlayAgainBean;

class TeamGamePlayer$10
  implements Runnable
{
  final String val$json;
  final TeamGamePlayer this$0;

  TeamGamePlayer$10(TeamGamePlayer player, String json)
  {
    this$0 = player;
    val$json = json;
  }
  
  @Override
  public void run()
  {
    try
    {
      // A parse failure, including a null bean, is caught as a Throwable and handed to
      // TeamGamePlayerErrorTask.
      JsTeamPlayAgainBean bean = (JsTeamPlayAgainBean)new Gson().fromJson(this.val$json, JsTeamPlayAgainBean.class);
      // seatNumber is written on the worker thread before state 10 is posted, so the main thread
      // sees it on handling.
      this.this$0.seatNumber = bean.getSeatNumber();
      YYTaskExecutor.postToMainThread(new Runnable()
      {
        @Override
        public void run()
        {
          TeamGamePlayer$10.this.this$0.handleState(10);
        }
      });
    }
    catch (Throwable error)
    {
      YYTaskExecutor.postToMainThread(new TeamGamePlayerErrorTask(this, error));
    }
  }
}
