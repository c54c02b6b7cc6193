package com.yy.appbase.service;

/**
 * Honor (achievement) tasks of the user.
 */
public interface IHonorService {
    /** Counts one "sent an emoji in game" toward the honor task. */
    void reportSendEmojHonorTask();
}
