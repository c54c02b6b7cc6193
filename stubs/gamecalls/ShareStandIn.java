// Stand-in for the share SDK host: a small working replacement, only the members this module
// calls. It records each share it is given (channel and data) and answers success to the caller;
// the share panel records the page and stays open until a user (a test) picks a channel, which it
// reports to the item listener or, for the data-builder form, builds the data for and shares.
package gamecalls;

import android.content.DialogInterface;

import com.yy.hiyo.share.base.IIntlShareService;
import com.yy.hiyo.share.base.IShareResultCallback;
import com.yy.hiyo.share.base.ISharePage;
import com.yy.hiyo.share.base.ShareItemClickListener;
import com.yy.socialplatformbase.callback.IShareDataBuilder;
import com.yy.socialplatformbase.data.ShareData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ShareStandIn implements IIntlShareService {
    /** One share the SDK got. */
    public static final class Shared {
        public final int channelId;
        public final ShareData data;
        public final boolean web;

        Shared(int channelId, ShareData data, boolean web) {
            this.channelId = channelId;
            this.data = data;
            this.web = web;
        }
    }

    /** The open share panel: picking an item reports it (or shares what it builds) and closes it. */
    public final class Panel {
        private final ShareItemClickListener listener;
        private final DialogInterface.OnDismissListener dismissListener;
        private final IShareDataBuilder builder;
        private boolean open = true;

        Panel(ShareItemClickListener listener, DialogInterface.OnDismissListener dismissListener,
              IShareDataBuilder builder) {
            this.listener = listener;
            this.dismissListener = dismissListener;
            this.builder = builder;
        }

        public void pick(int channelId) {
            if (open && listener != null) {
                listener.onShareItemClick(channelId);
            }
            if (open && builder != null) {
                builder.inflate(channelId, ShareData.builder(), data -> {
                    share(channelId, data, null);
                    return Unit.INSTANCE;
                });
            }
            dismiss();
        }

        public void dismiss() {
            if (open && dismissListener != null) {
                dismissListener.onDismiss(null);
            }
            open = false;
        }

        public boolean isOpen() {
            return open;
        }
    }

    private Panel shownPanel;
    private final List<Shared> shares = new ArrayList<>();
    private final List<String> panels = new ArrayList<>();

    public List<Shared> getShares() {
        return shares;
    }

    public Panel getShownPanel() {
        return shownPanel;
    }

    public List<String> getPanels() {
        return panels;
    }

    @Override
    public void share(int channelId, ShareData data) {
        share(channelId, data, null);
    }

    @Override
    public void share(int channelId, ShareData data, IShareResultCallback callback) {
        shares.add(new Shared(channelId, data, false));
        if (callback != null) {
            callback.onResult(data == null ? IShareResultCallback.FAIL : IShareResultCallback.SUCCESS, "");
        }
    }

    @Override
    public void commonWebShare(int channelId, ShareData data, IShareResultCallback callback) {
        shares.add(new Shared(channelId, data, true));
        if (callback != null) {
            callback.onResult(data == null ? IShareResultCallback.FAIL : IShareResultCallback.SUCCESS, "");
        }
    }

    @Override
    public void showShareBottomDialog(ISharePage page, IShareDataBuilder builder) {
        panels.add(page == null ? "" : page.getPageName());
        shownPanel = new Panel(null, null, builder);
    }

    @Override
    public void showShareBottomDialog(ISharePage page, ShareItemClickListener listener,
                                      DialogInterface.OnDismissListener dismissListener) {
        panels.add(page == null ? "" : page.getPageName());
        shownPanel = new Panel(listener, dismissListener, null);
    }
}
