// Stand-in for the wallet's gold query (a host outside this module): a small working replacement.
// It answers GameMsgDef.QUERY_USER_GOLD_INFO with the signed-in user's uid and coin balance, as the
// coins host (ICoinsService) holds it.
package gamecalls;

import android.os.Message;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.Environment;
import com.yy.game.msg.GameMsgDef;
import com.yy.hiyo.coins.base.ICoinsService;

import java.util.HashMap;
import java.util.Map;

public class GoldInfoStandIn extends DefaultController {

    public GoldInfoStandIn(Environment environment) {
        super(environment);
        registerMessage(GameMsgDef.QUERY_USER_GOLD_INFO);
    }

    @Override
    public Object handleMessageSync(Message msg) {
        if (msg.what != GameMsgDef.QUERY_USER_GOLD_INFO) {
            return super.handleMessageSync(msg);
        }
        ICoinsService coins = getServiceManager().getService(ICoinsService.class);
        if (coins == null) {
            return null;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("uid", AccountUtil.getUid());
        info.put("gold", coins.coinStateData().gameCoinCount);
        return info;
    }
}
