/*
 * Holds a name and a list of MultiModePlayBean entries; the list is kept by reference and reads as
 * null until set.
 */
package com.yy.game.bean;

import java.util.List;

public class MultiModePlayData {

    private String name;

    private List<MultiModePlayBean> playBeans;

    public void setName(String name){
        this.name = name;

    }

    public void setPlayBeans(List<MultiModePlayBean> playBeans) {
        this.playBeans = playBeans;
    }

    public List<MultiModePlayBean> getPlayBeans() {
        return playBeans;
    }
}
