// Stand-in for the ads SDK host: a small working replacement, only the members this module calls.
// Loading an ad puts a placeholder view in the container (if any), reports it loaded, shows it and
// reports it closed; ids <= 0 are unknown ads and answer an error.
package gamecalls;

import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.wallet.base.IAdService;
import com.yy.socialplatformbase.callback.IAdCallback;
import com.yy.socialplatformbase.data.AdEntity;

import java.util.HashSet;
import java.util.Set;

public class AdStandIn implements IAdService {
    public static final int ERROR_NO_AD = 3;
    private final Set<Integer> cached = new HashSet<>();
    private int shown;

    public int getShownCount() {
        return shown;
    }

    @Override
    public void loadAd(final int adId, final ViewGroup container, final IAdCallback callback) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (adId <= 0) {
                    callback.onError(ERROR_NO_AD, "no ad " + adId);
                    return;
                }
                if (container != null) {
                    TextView placeholder = new TextView(container.getContext());
                    placeholder.setText("Ad " + adId);
                    container.addView(placeholder);
                }
                shown++;
                cached.remove(adId);
                callback.onAdLoadSuccess(new AdEntity(adId, 0, "Ad " + adId));
                callback.onLoggingImpression();
                if (container == null) {
                    callback.onRewardedVideoClosed();
                }
            }
        });
    }

    @Override
    public void loadAd(int adId, IAdCallback callback) {
        loadAd(adId, null, callback);
    }

    @Override
    public boolean hasAdCache(int adId) {
        return cached.contains(adId);
    }

    @Override
    public void cacheAd(final int adId, int adType, final IAdCallback callback) {
        if (adId > 0) {
            cached.add(adId);
        }
        if (callback != null) {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (adId > 0) {
                        callback.onAdLoadSuccess(new AdEntity(adId, 0, "Ad " + adId));
                    } else {
                        callback.onError(ERROR_NO_AD, "no ad " + adId);
                    }
                }
            });
        }
    }
}
