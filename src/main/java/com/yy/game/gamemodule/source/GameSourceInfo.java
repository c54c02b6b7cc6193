/*
 * Keeps each row's figures twice: raw numbers for sorting and formatted strings for display. The
 * setters for size and last play time keep the two in step. comparator builds a sort order for any
 * SourceFilterType and direction. playCount is a plain public field that is also marked for KVO,
 * and setPlayCount writes it through setValue rather than assigning it.
 */
package com.yy.game.gamemodule.source;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

import java.util.Comparator;

/**
 * One downloaded game package on the game-source page: the game, its size on disk and how it was
 * played. playCount is observable (KVO), so a row showing it follows live updates.
 */
public class GameSourceInfo extends KvoSource {
    public static final String Kvo_playCount = "playCount";

    public String gid = "";
    public String iconUrl = "";
    public String name = "";
    /**
     * Size as shown, e.g. "12.5M".
     */
    public String fileSize = "";
    /**
     * Last play time as shown, e.g. "2024-05-01".
     */
    public String playTime = "";
    /**
     * Raw values used for sorting.
     */
    public long sizeBytes;
    public long lastPlayTimeMs;

    @KvoFieldAnnotation(name = Kvo_playCount)
    public int playCount;

    public GameSourceInfo() {
    }

    public GameSourceInfo(String gid) {
        // A null id is stored as an empty string, so gid is never null after this constructor.
        this.gid = gid == null ? "" : gid;
    }

    public void setPlayCount(int playCount) {
        setValue(Kvo_playCount, playCount);
    }

    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
        this.fileSize = formatSize(sizeBytes);
    }

    public void setLastPlayTimeMs(long lastPlayTimeMs) {
        this.lastPlayTimeMs = lastPlayTimeMs;
        // A time of zero or less shows "-". Otherwise the date uses the device's default time zone
        // with a US locale, and a new formatter is made on each call.
        this.playTime = lastPlayTimeMs <= 0 ? "-"
                : new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(lastPlayTimeMs));
    }

    /**
     * Formats a byte count as B / K / M / G with one decimal, e.g. 1572864 gives "1.5M".
     */
    public static String formatSize(long bytes) {
        // Below 1024 the count is shown whole with "B"; for example, 512 gives "512B".
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"K", "M", "G"};
        double value = bytes;
        // Starts at -1. Because bytes is at least 1024 here, the loop runs at least once and unit
        // is at least 0 when it indexes units.
        int unit = -1;
        // Divides by 1024 until the value is below 1024 or the unit reaches G. For example,
        // 1572864 becomes 1536 (K), then 1.5 (M), printing "1.5M". Anything past G stays in G, so
        // a value of 2048 G prints "2048.0G".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.US, "%.1f%s", value, units[unit]);
    }

    /**
     * Order of the given filter; descending puts the largest / most played / latest first.
     */
    public static Comparator<GameSourceInfo> comparator(final SourceFilterType type, final boolean descending) {
        return new Comparator<GameSourceInfo>() {
            @Override
            public int compare(GameSourceInfo a, GameSourceInfo b) {
                int result;
                switch (type) {
                    case PLAY_COUNT:
                        result = Integer.compare(a.playCount, b.playCount);
                        break;
                    case LAST_PLAY:
                        result = Long.compare(a.lastPlayTimeMs, b.lastPlayTimeMs);
                        break;
                    case SIZE:
                    default:
                        result = Long.compare(a.sizeBytes, b.sizeBytes);
                        break;
                }
                // Negating the ascending result reverses the order, and ties stay 0 either way.
                // Collections.sort is stable, so tied rows keep their previous relative order.
                return descending ? -result : result;
            }
        };
    }

    @Override
    public String toString() {
        return "GameSourceInfo{gid='" + gid + "', name='" + name + "', size=" + sizeBytes + ", playCount=" + playCount + '}';
    }
}
