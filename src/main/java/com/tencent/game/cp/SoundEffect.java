/*
 * Plays short alert sounds from one SoundPool that the constructor builds and loads and that
 * stop() releases. Every trigger goes through play(), which does nothing once the pool is gone.
 * Only the private-chat sound loops, and its stream id is kept so that stopIfLooping() or the next
 * private message can end it.
 */
package com.tencent.game.cp;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.tencent.game.R;

/**
 * 游戏与聊天的提示音。声音在构造时加载，stop() 之后这个实例不再可用。
 */
public class SoundEffect {

    /**
     * ChatService 的私聊消息类型，私聊提示音会重复播放直到 stopIfLooping。
     */
    private static final int CHAT_PRIVATE = 3;

    /**
     * Not final because stop() sets it to null, and every other method checks for that.
     */
    private SoundPool soundPool;
    private final int changeSoundId;
    private final int changeSealId;
    private final int yaoYiYaoId;
    private final int newMsgId;
    /**
     * Stream id of the looping private-chat sound, or 0 when none is playing.
     */
    private int loopingStreamId = 0;

    public SoundEffect(Context context) {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(3)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        // Falls back to the given context when it has no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        changeSoundId = soundPool.load(appContext, R.raw.cp_change_game, 1);
        changeSealId = soundPool.load(appContext, R.raw.cp_change_seal, 1);
        yaoYiYaoId = soundPool.load(appContext, R.raw.cp_yaoyiyao, 1);
        newMsgId = soundPool.load(appContext, R.raw.chat_new_msg, 1);
    }

    /**
     * Returns the SoundPool stream id, or 0 when the pool is released or the sound id is 0. A loop
     * of -1 repeats until stopped and 0 plays once.
     */
    private int play(int soundId, int loop) {
        if (soundPool == null || soundId == 0) {
            return 0;
        }
        return soundPool.play(soundId, 1f, 1f, 1, loop, 1f);
    }

    /**
     * 切换了游戏
     */
    public void changeSound() {
        play(changeSoundId, 0);
    }

    /**
     * 期号变了（上一期封盘开奖，新一期开始）
     */
    public void changeSeal() {
        play(changeSealId, 0);
    }

    /**
     * 摇一摇机选
     */
    public void playYaoYiYao() {
        play(yaoYiYaoId, 0);
    }

    /**
     * 新消息提示音；私聊消息循环播放，由 stopIfLooping 停止。
     */
    public void playNesMsg(int type) {
        if (type == CHAT_PRIVATE) {
            // Ends any earlier loop first, so only one private alert repeats and its stream id is
            // not lost.
            stopIfLooping();
            loopingStreamId = play(newMsgId, -1);
        } else {
            play(newMsgId, 0);
        }
    }

    public void stopIfLooping() {
        if (soundPool != null && loopingStreamId != 0) {
            soundPool.stop(loopingStreamId);
        }
        // Cleared even when there is no pool, so a later call cannot stop a stale stream.
        loopingStreamId = 0;
    }

    public void stop() {
        if (soundPool != null) {
            soundPool.autoPause();
            soundPool.release();
            soundPool = null;
        }
        loopingStreamId = 0;
    }
}
