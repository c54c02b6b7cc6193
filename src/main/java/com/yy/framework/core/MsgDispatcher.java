/*
 * Keeps a process-wide table from message id to handler list, filled by registerMessage and
 * emptied by clear when a new Environment is built. The lists are copy-on-write, so a handler may
 * register or unregister while a message is being dispatched without breaking the loop. The
 * running loop still sees the list as it was when dispatch started. Outgoing messages are pooled
 * android.os.Message objects filled in by obtain.
 */
package com.yy.framework.core;

import android.os.Message;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes messages (android.os.Message, by what) to the handlers registered for them.
 * sendMessage delivers to every handler on the main thread (directly when called there, posted
 * otherwise); sendMessageSync calls the handlers in registration order on the calling thread and
 * returns the first non-null answer.
 */
public class MsgDispatcher {

    private static final String TAG = "MsgDispatcher";
    private static final MsgDispatcher INSTANCE = new MsgDispatcher();

    /**
     * Keyed by Message.what. A list stays in the map after its last handler is removed, which is
     * why every lookup checks for emptiness as well as absence.
     */
    private final Map<Integer, List<IMsgHandler>> handlers = new ConcurrentHashMap<>();

    public static MsgDispatcher getInstance() {
        return INSTANCE;
    }

    public void registerMessage(int what, IMsgHandler handler) {
        if (handler == null) {
            return;
        }
        // Uses double-checked creation: the unlocked get serves the common case, and the lock
        // makes two threads that register the first handler for an id share one list instead of
        // one replacing the other.
        List<IMsgHandler> list = handlers.get(what);
        if (list == null) {
            synchronized (handlers) {
                list = handlers.get(what);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    handlers.put(what, list);
                }
            }
        }
        // Duplicates are ignored, so registering twice still delivers each message once, and a
        // single unregister removes the handler fully.
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public void unregisterMessage(int what, IMsgHandler handler) {
        List<IMsgHandler> list = handlers.get(what);
        if (list != null) {
            list.remove(handler);
        }
    }

    /** Drops every handler: a new app environment starts without those of an earlier one. */
    public void clear() {
        handlers.clear();
    }

    public boolean hasHandler(int what) {
        List<IMsgHandler> list = handlers.get(what);
        return list != null && !list.isEmpty();
    }

    private static Message obtain(int what, int arg1, int arg2, Object obj) {
        Message m = Message.obtain();
        m.what = what;
        m.arg1 = arg1;
        m.arg2 = arg2;
        m.obj = obj;
        return m;
    }

    public void sendMessage(int what) {
        sendMessage(obtain(what, 0, 0, null));
    }

    public void sendMessage(int what, Object obj) {
        sendMessage(obtain(what, 0, 0, obj));
    }

    public void sendMessage(int what, int arg1, int arg2) {
        sendMessage(obtain(what, arg1, arg2, null));
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        sendMessage(obtain(what, arg1, arg2, obj));
    }

    public void sendMessage(final Message msg) {
        if (msg == null) {
            return;
        }
        if (YYTaskExecutor.isMainThread()) {
            dispatch(msg);
        } else {
            // The caller may reuse or recycle its Message once this returns, so a copy is posted.
            // Handlers of a posted message therefore never see the caller's instance.
            final Message copy = Message.obtain(msg);
            YYTaskExecutor.postToMainThread(() -> dispatch(copy));
        }
    }

    public void sendMessageDelayed(final Message msg, long delayMillis) {
        if (msg == null) {
            return;
        }
        // This always posts, even on the main thread, so handlers run at least delayMillis later
        // and never before this method returns.
        final Message copy = Message.obtain(msg);
        YYTaskExecutor.postToMainThread(() -> dispatch(copy), delayMillis);
    }

    private void dispatch(Message msg) {
        List<IMsgHandler> list = handlers.get(msg.what);
        if (list == null || list.isEmpty()) {
            MLog.warn(TAG, "no handler for message %d", msg.what);
            return;
        }
        // Every handler gets the same Message in registration order, and none can stop the others
        // from receiving it.
        for (IMsgHandler h : list) {
            h.handleMessage(msg);
        }
    }

    public Object sendMessageSync(int what) {
        return sendMessageSync(obtain(what, 0, 0, null));
    }

    public Object sendMessageSync(int what, Object obj) {
        return sendMessageSync(obtain(what, 0, 0, obj));
    }

    public Object sendMessageSync(int what, int arg1, int arg2, Object obj) {
        return sendMessageSync(obtain(what, arg1, arg2, obj));
    }

    public Object sendMessageSync(Message msg) {
        if (msg == null) {
            return null;
        }
        // Unlike sendMessage, there is no switch to the main thread: handlers run on whatever
        // thread calls this.
        List<IMsgHandler> list = handlers.get(msg.what);
        if (list == null || list.isEmpty()) {
            MLog.warn(TAG, "no sync handler for message %d", msg.what);
            return null;
        }
        // Stops at the first non-null answer. For example, if handler A returns null and handler B
        // returns 5, the result is 5 and any handler after B is never called.
        for (IMsgHandler h : list) {
            Object r = h.handleMessageSync(msg);
            if (r != null) {
                return r;
            }
        }
        return null;
    }
}
