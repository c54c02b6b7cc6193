/*
 * Holds one icon notice's fields for storage in a MyBox, keyed by seq through getIndex. MyBox
 * serializes the bean with Gson by field name, so renaming a field leaves that value unread in
 * rows already stored.
 */
package com.yy.appbase.data;

/**
 * A red-dot / icon notice shown on a game's icon (key: seq).
 */
public class GameIConNotifyDBBean extends BaseDBBean {
    private String gameId;
    private int priority;
    private String iconUrl;
    private String content;
    private long startTs;
    private long endTs;
    private String seq;
    private long notifySendTime;
    private int limit;
    private int intervalLimit;
    private String key;
    /**
     * Defaults to false, both for new beans and for stored rows that lack the field.
     */
    private boolean hasRead;

    @Override
    public Object getIndex() {
        // Notices with the same seq replace each other. Changing seq on a stored bean makes the
        // next update write a second row under the new seq, because the key is recomputed from
        // getIndex.
        return seq;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getStartTs() {
        return startTs;
    }

    public void setStartTs(long startTs) {
        this.startTs = startTs;
    }

    public long getEndTs() {
        return endTs;
    }

    public void setEndTs(long endTs) {
        this.endTs = endTs;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public long getNotifySendTime() {
        return notifySendTime;
    }

    public void setNotifySendTime(long notifySendTime) {
        this.notifySendTime = notifySendTime;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getIntervalLimit() {
        return intervalLimit;
    }

    public void setIntervalLimit(int intervalLimit) {
        this.intervalLimit = intervalLimit;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    @Override
    public String toString() {
        // Shows only game id, priority, key and end time; the other fields are left out.
        return "GameIConNotifyDBBean{" + gameId + ", p=" + priority + ", key=" + key + ", end=" + endTs + "}";
    }
}
