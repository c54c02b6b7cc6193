/*
 * Plain mutable holder; all fields are public and are filled by the sender.
 */
package com.yy.hiyo.game.base.bean;

/**
 * Payload of the download-error notification: the game and the error code/message.
 */
public class DownloadGameErrorInfo {
    public BasicGameInfo gameInfo;
    public int code;
    public String msg;
}
