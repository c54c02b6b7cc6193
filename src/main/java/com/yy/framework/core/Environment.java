/*
 * Builds the shared context each controller receives: one window manager, dialog manager and
 * device manager over a single activity, plus accessors for the process-wide dispatcher and
 * notification center. Constructing it resets the global message handlers, notification observers
 * and proto notify registrations. It must therefore exist before any controller registers, and
 * creating a second Environment silently drops everything registered under the first.
 */
package com.yy.framework.core;

import android.app.Activity;
import android.content.Context;

import com.yy.framework.core.ui.WindowMgr;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;
import com.yy.hiyo.proto.ProtoManager;

/**
 * What every controller shares: the activity (context), its window manager, dialog manager,
 * device manager and the message dispatcher.
 */
public class Environment {

    private final Activity activity;
    private final WindowMgr windowMgr;
    private final DialogLinkManager dialogLinkManager;
    private final DeviceMgr deviceMgr;

    /** Builds the environment over the activity; its window manager takes over the content view. */
    public Environment(Activity activity) {
        this.activity = activity;
        MsgDispatcher.getInstance().clear(); // the controllers of this environment register anew
        NotificationCenter.getGlobalInstance().clear();
        ProtoManager.getInstance().clearNotifies();
        // The managers are created after the reset, so anything they might register while being
        // constructed is kept.
        this.windowMgr = new WindowMgr(activity);
        this.dialogLinkManager = new DialogLinkManager(activity);
        this.deviceMgr = new DeviceMgr(activity);
    }

    public Context getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public WindowMgr getWindowManager() {
        return windowMgr;
    }

    public DialogLinkManager getDialogLinkManager() {
        return dialogLinkManager;
    }

    public DeviceMgr getDeviceMgr() {
        return deviceMgr;
    }

    public MsgDispatcher getMsgDispatcher() {
        return MsgDispatcher.getInstance();
    }

    public NotificationCenter getNotificationCenter() {
        return NotificationCenter.getGlobalInstance();
    }
}
