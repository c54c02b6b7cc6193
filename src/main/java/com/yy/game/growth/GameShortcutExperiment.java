/*
 * Creates desktop shortcuts for games in two stages. start loads the game's icon through
 * ImageLoader and, once a bitmap arrives, hands a ShortcutTask and that bitmap to a
 * ShortcutCreateTask run by YYTaskExecutor. The static helpers take the experiment as an argument,
 * so the same drawing, link and toast rules apply to every instance. createIcon draws the icon,
 * createUrl builds the link, showToast honours the instance's toast switch and createShortcut
 * reports a shortcut that was not added.
 */
package com.yy.game.growth;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.Toast;

import com.yy.base.env.RuntimeContext;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ToastUtils;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * The experiment that offers players a desktop shortcut to a game: it loads the game's icon,
 * draws the shortcut icon in the experiment's style, builds the link the shortcut opens and asks
 * the app to add the shortcut (ShortcutCreateTask).
 */
public class GameShortcutExperiment {
    private static final String TAG = "GameShortcutExperiment";
    /** The link a shortcut opens; the game's id is appended. */
    public static final String SHORTCUT_URL_PREFIX = "game://open?from=shortcut&gid=";

    /** Style of the shortcut icon. */
    public static class IconInfo {
        public final int sizePx;
        public final float cornerRadiusPx;

        public IconInfo(int sizePx, float cornerRadiusPx) {
            this.sizePx = sizePx;
            this.cornerRadiusPx = cornerRadiusPx;
        }
    }

    /**
     * Never null, because the constructor substitutes the default style.
     */
    private final IconInfo iconInfo;
    /**
     * Private and read only by showToast; false silences every toast routed through this instance.
     */
    private final boolean toastEnabled;

    public GameShortcutExperiment(IconInfo iconInfo, boolean toastEnabled) {
        // A null style becomes 192 px square with 36 px corners.
        this.iconInfo = iconInfo == null ? new IconInfo(192, 36f) : iconInfo;
        this.toastEnabled = toastEnabled;
    }

    public IconInfo getIconInfo() {
        return iconInfo;
    }

    /** Loads the game's icon and then asks for its shortcut. */
    public void start(final GameInfo gameInfo, final String triggerType, final ShortcutTask.Callback callback) {
        // A null game ends here, with no load, toast or report.
        if (gameInfo == null) {
            return;
        }
        ImageLoader.loadBitmap(RuntimeContext.sApplicationContext, gameInfo.getIconUrl(), new ImageLoader.BitmapLoadListener() {
            @Override
            public void onLoadFailed(Exception e) {
                // A failed load is only logged: no task is started and the callback is never
                // reached.
                MLog.error(TAG, "load icon of %s failed", gameInfo.getGid());
            }

            @Override
            public void onResourceReady(Bitmap bitmap) {
                // A null bitmap is dropped silently, like a failed load.
                if (bitmap != null) {
                    YYTaskExecutor.execute(new ShortcutCreateTask(
                            new ShortcutTask(GameShortcutExperiment.this, iconInfo, gameInfo, triggerType, callback), bitmap));
                }
            }
        });
    }

    /** The shortcut icon: the game icon scaled to the style's size with rounded corners. */
    public static Bitmap createIcon(GameShortcutExperiment experiment, Bitmap icon, IconInfo info) {
        if (icon == null) {
            return null;
        }
        // Style precedence is the given info first, then the experiment's own style, then the
        // 192/36 default.
        IconInfo style = info != null ? info : (experiment != null ? experiment.iconInfo : new IconInfo(192, 36f));
        // A non-positive size falls back to the source width, at least 1. For example, sizePx 0
        // with a 144 px wide icon gives a 144 by 144 output.
        int size = style.sizePx > 0 ? style.sizePx : Math.max(icon.getWidth(), 1);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF rect = new RectF(0, 0, size, size);
        // The rounded rectangle is drawn first as an opaque mask in the paint's default colour.
        // With SRC_IN set next, the scaled icon keeps only the pixels inside that mask, so its
        // corners become transparent. Drawing the icon before the mask would lose the rounding.
        canvas.drawRoundRect(rect, style.cornerRadiusPx, style.cornerRadiusPx, paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        // The icon is stretched to size by size whatever its aspect ratio, with filtering on.
        canvas.drawBitmap(Bitmap.createScaledBitmap(icon, size, size, true), 0, 0, paint);
        return out;
    }

    /** The link the shortcut opens. */
    public static String createUrl(GameShortcutExperiment experiment, GameInfo gameInfo) {
        return SHORTCUT_URL_PREFIX + (gameInfo == null || gameInfo.getGid() == null ? "" : gameInfo.getGid());
    }

    public static void showToast(GameShortcutExperiment experiment, String text, boolean success) {
        // Only an experiment with toasts off suppresses the toast; a null experiment still shows
        // it.
        if (experiment != null && !experiment.toastEnabled) {
            return;
        }
        // Success uses the short duration, failure the long one.
        ToastUtils.showToast(RuntimeContext.sApplicationContext, text, success ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }

    /**
     * The app did not confirm adding the shortcut: the failure is reported; the callback is not
     * called.
     */
    public static void createShortcut(GameShortcutExperiment experiment, GameInfo gameInfo, String triggerType,
                                      ShortcutTask.Callback callback) {
        // A null game reports an empty gid.
        String gid = gameInfo == null ? "" : gameInfo.getGid();
        MLog.error(TAG, "shortcut of %s not added", gid);
        // The report carries the trigger type exactly as passed, null included.
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20037895")
                .put("function_id", "shortcut_add_fail")
                .put("gid", gid)
                .put("trigger_type", triggerType));
    }
}
