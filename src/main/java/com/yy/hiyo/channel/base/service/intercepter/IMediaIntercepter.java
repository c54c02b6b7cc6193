package com.yy.hiyo.channel.base.service.intercepter;

import com.yy.hiyo.channel.base.service.IChannel;

/**
 * Lets a plugin intercept the media (voice chat, background music) of a channel. Each try method
 * runs continueCallBacker when the action may go on, or interceptCallBacker when it is blocked.
 */
public interface IMediaIntercepter {

    void registerMediaInterceptStateChange(IInterceptStateChange interceptStateChange);

    void unRegisterMediaInterceptStateChange(IInterceptStateChange interceptStateChange);

    boolean preJoinMediaRoom(IChannel channel, Runnable interceptCallBacker);

    void tryOpenVoiceChat(boolean forceOpen, IChannel channel, Runnable continueCallBacker, Runnable interceptCallBacker);

    boolean isMediaIntercepted(IChannel channel);

    void tryPlayBgMusic(boolean forcePlay, IChannel channel, Runnable continueCallBacker, Runnable interceptCallBacker);

    void tryJoinVoiceChat(boolean forceJoin, IChannel channel, Runnable continueCallBacker, Runnable interceptCallBacker);

    interface IInterceptStateChange {
        void onInterceptStateChange(boolean intercepted);
    }
}
