/*
 * Gives each feature controller the shared environment, thin wrappers over the global
 * MsgDispatcher and NotificationCenter, and no-op defaults for messages, notifications and window
 * lifecycle that subclasses override. The constructor copies the window, dialog and device
 * managers out of the Environment. A controller built with a null environment keeps them null, and
 * the window methods here then fall back to null or false. Register and send calls all go to the
 * process-wide singletons, so a registration lasts until it is unregistered or a new Environment
 * clears it.
 */
package com.yy.framework.core;

import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;

import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.framework.core.ui.WindowMgr;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;

/**
 * Base of the app's controllers. A controller handles the messages it registers for, receives the
 * notifications it registers for, and drives its windows (as their UICallBacks) through the
 * environment's window manager and dialogs.
 */
public abstract class AbstractController implements IMsgHandler, INotify, UICallBacks {

    /**
     * Public, and copied into the manager fields only at construction; assigning a new environment
     * later does not update the fields below.
     */
    public Environment mEnvironment;
    public Context mContext;
    public WindowMgr mWindowMgr;
    public DialogLinkManager mDialogLinkManager;
    public DeviceMgr mDeviceMgr;

    public AbstractController(Environment env) {
        this.mEnvironment = env;
        if (env != null) {
            this.mContext = env.getContext();
            this.mWindowMgr = env.getWindowManager();
            this.mDialogLinkManager = env.getDialogLinkManager();
            this.mDeviceMgr = env.getDeviceMgr();
        }
    }

    public Environment getEnvironment() {
        return mEnvironment;
    }

    public Context getContext() {
        return mContext;
    }

    // ---- messages ----

    /** Registers this controller as a handler of the message id. */
    public void registerMessage(int what) {
        // The dispatcher ignores a second registration for the same id, so this controller never
        // receives one message twice.
        MsgDispatcher.getInstance().registerMessage(what, this);
    }

    public void unregisterMessage(int what) {
        MsgDispatcher.getInstance().unregisterMessage(what, this);
    }

    /** Registers this controller for the notification id. */
    public void registerNotification(int id) {
        NotificationCenter.getGlobalInstance().register(id, this);
    }

    public void unregisterNotification(int id) {
        NotificationCenter.getGlobalInstance().unregister(id, this);
    }

    /**
     * On the main thread the handlers run before this returns; from any other thread they run
     * later on the main thread.
     */
    public void sendMessage(Message msg) {
        MsgDispatcher.getInstance().sendMessage(msg);
    }

    public void sendMessage(int what) {
        MsgDispatcher.getInstance().sendMessage(what);
    }

    public void sendMessage(int what, Object obj) {
        MsgDispatcher.getInstance().sendMessage(what, obj);
    }

    public void sendMessage(int what, int arg1, int arg2) {
        MsgDispatcher.getInstance().sendMessage(what, arg1, arg2);
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        MsgDispatcher.getInstance().sendMessage(what, arg1, arg2, obj);
    }

    public Object sendMessageSync(Message msg) {
        // Runs the handlers on the calling thread and returns the first non-null answer, or null
        // when no handler answers.
        return MsgDispatcher.getInstance().sendMessageSync(msg);
    }

    public Object sendMessageSync(int what) {
        return MsgDispatcher.getInstance().sendMessageSync(what);
    }

    public Object sendMessageSync(int what, Object obj) {
        return MsgDispatcher.getInstance().sendMessageSync(what, obj);
    }

    public Object sendMessageSync(int what, int arg1, int arg2, Object obj) {
        return MsgDispatcher.getInstance().sendMessageSync(what, arg1, arg2, obj);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public Object handleMessageSync(Message msg) {
        // Null means not handled, so the dispatcher moves on to the next handler registered for
        // the message.
        return null;
    }

    @Override
    public void notify(Notification notification) {
    }

    // ---- windows ----

    /** The window on top of the window stack, or null. */
    public AbstractWindow getCurrentWindow() {
        return mWindowMgr == null ? null : mWindowMgr.getCurrentWindow();
    }

    @Override
    public void onWindowAttach(AbstractWindow window) {
    }

    @Override
    public void onWindowDetach(AbstractWindow window) {
    }

    @Override
    public void onWindowShown(AbstractWindow window) {
    }

    @Override
    public void onWindowHidden(AbstractWindow window) {
    }

    /** Back (on release) goes to onWindowBackKeyEvent; other keys are not consumed. */
    @Override
    public boolean onWindowKeyEvent(int keyCode, KeyEvent event) {
        // Only the release of back triggers the action. The press itself is still reported as
        // consumed, so the key is not handled elsewhere in between. A null event is treated as a
        // release.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                return onWindowBackKeyEvent();
            }
            return true;
        }
        return false;
    }

    /** Back pressed on one of this controller's windows: closes the top window. */
    protected boolean onWindowBackKeyEvent() {
        // The bottom window is never popped here: with one window left, false reports back as not
        // consumed.
        if (mWindowMgr != null && mWindowMgr.getWindowCount() > 1) {
            mWindowMgr.popWindow(true);
            return true;
        }
        return false;
    }
}
