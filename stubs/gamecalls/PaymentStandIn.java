// Stand-in for the payment (wallet) host: a small working replacement, only the members this
// module calls. Every recharge answers "unpaid"; only a test's own call to setPaid may change that.
package gamecalls;

import android.app.Activity;

import com.yy.hiyo.wallet.base.IConsumeService;
import com.yy.hiyo.wallet.base.revenue.consume.ConsumeParam;
import com.yy.hiyo.wallet.base.revenue.consume.ConsumeResult;
import com.yy.hiyo.wallet.base.revenue.consume.IConsumeCallback;

import java.util.ArrayList;
import java.util.List;

public class PaymentStandIn implements IConsumeService {
    public static final int CODE_UNPAID = 40001;
    private final List<ConsumeParam> requests = new ArrayList<>();
    private boolean paid;

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public List<ConsumeParam> getRequests() {
        return requests;
    }

    @Override
    public void rechargeDirect(Activity activity, ConsumeParam params, IConsumeCallback<ConsumeResult> callback) {
        requests.add(params);
        if (callback == null) {
            return;
        }
        if (paid) {
            callback.onSucceed(null);
        } else {
            callback.onFailed(CODE_UNPAID, "unpaid");
        }
    }
}
