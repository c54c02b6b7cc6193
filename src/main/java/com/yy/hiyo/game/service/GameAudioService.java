/*
 * Plays short sound effects from assets, keeping at most one MediaPlayer per effect name. A new
 * play of a name first releases the old player. A finished player removes and releases itself
 * through stopAudio.
 */
package com.yy.hiyo.game.service;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.yy.base.logger.MLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plays the module's sound effects: the effect "name" is the asset audio/name.mp3; an effect
 * without its asset is only logged.
 */
public class GameAudioService implements IGameAudioService {

    private final Context context;
    private final Map<String, MediaPlayer> playing = new ConcurrentHashMap<>();

    public GameAudioService(Context context) {
        this.context = context;
    }

    @Override
    public void play(String name) {
        stopAudio(name);
        // A missing asset or a prepare failure lands in the catch and is only logged, and nothing
        // is stored under the name.
        try (AssetFileDescriptor fd = context.getAssets().openFd("audio/" + name + ".mp3")) {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setOnCompletionListener(p -> stopAudio(name));
            player.prepare();
            player.start();
            playing.put(name, player);
        } catch (Exception e) {
            MLog.info("GameAudioService", "no sound %s: %s", name, String.valueOf(e));
        }
    }

    @Override
    public void stopAudio(String name) {
        // A null name, or a name with no player, does nothing.
        MediaPlayer player = name != null ? playing.remove(name) : null;
        if (player != null) {
            player.release();
        }
    }
}
