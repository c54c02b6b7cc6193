/*
 * Handles one registered message synchronously. It reads the shortcut fields from the message
 * bundle and builds a pinned shortcut whose tap opens the url as a VIEW intent limited to this
 * app's package, then asks ShortcutManager to pin it. Any other message goes to the base
 * controller, and every early exit answers false.
 */
package com.yy.appbase.growth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.yy.appbase.core.DefaultController;
import com.yy.base.logger.MLog;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;

/**
 * Puts a shortcut on the desktop for MSG_SEND_SHORTCUT_TO_DESKTOP (data: iconBmp, url, title,
 * shortcut_id) through the launcher's pinned-shortcut API; answers true when the launcher took
 * the request.
 */
public class DesktopShortcutController extends DefaultController {
    private static final String TAG = "DesktopShortcut";

    public DesktopShortcutController(Environment env) {
        super(env);
        registerMessage(BaseMsgDef.MSG_SEND_SHORTCUT_TO_DESKTOP);
    }

    @Override
    public Object handleMessageSync(Message msg) {
        if (msg == null || msg.what != BaseMsgDef.MSG_SEND_SHORTCUT_TO_DESKTOP) {
            return super.handleMessageSync(msg);
        }
        Bundle data = msg.getData();
        String id = data.getString("shortcut_id");
        String url = data.getString("url");
        // Both are required: the id names the shortcut and the url becomes its intent data.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url)) {
            return false;
        }
        Context context = mContext;
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        // Launchers that cannot pin shortcuts get false instead of an exception.
        if (manager == null || !manager.isRequestPinShortcutSupported()) {
            return false;
        }
        String title = data.getString("title");
        // With no title the id doubles as the label, so the label is never empty.
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, id)
                .setShortLabel(TextUtils.isEmpty(title) ? id : title)
                .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName()));
        Bitmap icon = data.getParcelable("iconBmp");
        // The icon is optional; without a bitmap none is set on the builder.
        if (icon != null) {
            builder.setIcon(Icon.createWithBitmap(icon));
        }
        try {
            return manager.requestPinShortcut(builder.build(), null);
        } catch (RuntimeException e) {
            MLog.error(TAG, "requestPinShortcut failed: %s", String.valueOf(e));
            return false;
        }
    }
}
