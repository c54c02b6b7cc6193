/*
 * A mutable pair of id and name for one share channel. Both the constructor and the setter keep
 * name non-null.
 */
package com.yy.hiyo.share.base;

/**
 * A share channel (platform) as listed in share panels; id is the channel id used by
 * IIntlShareService (e.g. 13 in-app friends, 14 community post).
 */
public class BaseShareChannel {
    private int id;
    private String name = "";

    /**
     * Leaves id at 0 and name empty until the setters run.
     */
    public BaseShareChannel() {
    }

    public BaseShareChannel(int id, String name) {
        this.id = id;
        this.name = name == null ? "" : name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Turns null into empty, like the constructor.
        this.name = name == null ? "" : name;
    }

    @Override
    public String toString() {
        return "BaseShareChannel{id=" + id + ", name='" + name + "'}";
    }
}
