/*
 * Stand-in for the game server, sub-account part (net.ihago.base.api.subaccount): each game's
 * official account and the user's subscriptions to them. Account info, subscribe and unsubscribe
 * are answered from the state kept here and the request.
 */
package gameserver;

import com.yy.appbase.account.AccountUtil;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.ihago.base.api.subaccount.GetMySubAccountInfoReq;
import net.ihago.base.api.subaccount.GetMySubAccountInfoResp;
import net.ihago.base.api.subaccount.PopWindowMode;
import net.ihago.base.api.subaccount.SubAccountInfo;
import net.ihago.base.api.subaccount.SubAccountMember;
import net.ihago.base.api.subaccount.SubReq;
import net.ihago.base.api.subaccount.SubResp;
import net.ihago.base.api.subaccount.UnSubReq;
import net.ihago.base.api.subaccount.UnSubResp;

public final class SubAccountHandlers {
    /** Official account id by owning game id. */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** Account ids the user follows. */
    public final Set<String> subscribed = ConcurrentHashMap.newKeySet();

    public SubAccountHandlers(GameServer server) {
        server.handleRequest(GetMySubAccountInfoReq.class, call -> {
            String gameId = call.message(GetMySubAccountInfoReq.class).owner_id;
            String id = accounts.get(gameId);
            GetMySubAccountInfoResp.Builder b = new GetMySubAccountInfoResp.Builder()
                    .pop_mode(id == null ? PopWindowMode.NOTHING : PopWindowMode.POP)
                    .member(id != null && subscribed.contains(id) ? member(id) : new SubAccountMember.Builder().build());
            if (id != null) {
                b.info(new SubAccountInfo.Builder().sub_account_id(id).owner_id(gameId).build());
            }
            return b.build();
        });
        server.handleRequest(SubReq.class, call -> {
            String id = call.message(SubReq.class).sub_account_id;
            if (!accounts.containsValue(id)) {
                throw new GameServer.ServerException(404, "no such account");
            }
            subscribed.add(id);
            return new SubResp.Builder().member(member(id)).build();
        });
        server.handleRequest(UnSubReq.class, call -> {
            subscribed.remove(call.message(UnSubReq.class).sub_account_id);
            return new UnSubResp.Builder().build();
        });
    }

    private static SubAccountMember member(String id) {
        return new SubAccountMember.Builder().sub_account_id(id).uid(AccountUtil.getUid()).notify(true).build();
    }
}
