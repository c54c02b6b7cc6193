/*
 * Entry point of the IM service; callers reach sending only through getSendService.
 */
package com.yy.hiyo.im;

/**
 * The IM service; messages go out through its send service.
 */
public interface ImService {
    ImSendService getSendService();
}
