/*
 * Singleton that plays background music through one MediaPlayer and short effects through a
 * SoundPool, both keyed by integer ids. reload must run first: it frees any old players and maps,
 * splits a table of rows into music and effect maps, and starts loading every effect. play then
 * routes an id to the music path or the effect path, depending on which map holds it. Each path is
 * gated by its own enabled flag. release frees everything and clears the singleton.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.zalrovik.game.main.GameActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 背景音乐以及音效的管理
 */
public class SoundManager {
    private SoundPool soundPool;
    private MediaPlayer musicPlayer;
    private HashMap loadedIds;
    private HashMap musicMap;// 音乐的名字与资源id映射表
    private HashMap effectMap;// 音效的名字与资源id映射表
    private HashMap playingStreams;
    private int currentMusicId;
    private static SoundManager instance;
    private boolean musicEnabled;
    private boolean effectsEnabled;
    int musicLoop;// 音乐的循环次数
    int playPosition;// 歌曲的播放位置

    private SoundManager() {
        UserSession session = UserSession.getInstance();
        // Both flags are read from the user session once, at construction; the setters below
        // change only these fields.
        effectsEnabled = session.isLocked();// 音效是否开启
        musicEnabled = session.isVisible();// 音乐是否开启
    }

    public static SoundManager getInstance() {
        // Creates the instance on the first call, with no locking.
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /**
     * 保存需要播放的音乐与其id
     */
    private void setMusicMap(HashMap musicMap) {
        this.musicMap = musicMap;
    }

    // 播放音乐
    private void playMusic(int what, int loop) {
        if (musicEnabled) {// 如果可以播放音乐的时候才允许播放
            // A different id stops and frees the current player. The same id keeps the player, so
            // a track that is already playing is not restarted.
            if (what != currentMusicId) {// 播放的歌曲与之前的不一样的话 需要销毁以前的创建新的
                if (musicPlayer != null) {
                    musicPlayer.stop();
                    musicPlayer.release();
                    musicPlayer = null;
                    DebugLog.log(what + "释放原来的。创建新的。。");
                }
            } else {
                DebugLog.log(what + "");
            }
            currentMusicId = what;
            musicLoop = loop;
            if (musicPlayer == null) {
                // The map value is the resource id; play has already checked that the id is in
                // musicMap.
                musicPlayer = MediaPlayer.create(GameActivity.getInstance(), (Integer) musicMap.get(what));
                playPosition = 0;// 起始播放位置
                musicPlayer.setOnCompletionListener(new MusicLoopListener(this));
                DebugLog.log(what + "原来没有。创建新的。。");
            }
            if (!musicPlayer.isPlaying()) {
                // Looping is turned on only for loop -1; other values leave it off and are kept in
                // musicLoop. seekTo(0) means a paused track of the same id starts again from the
                // beginning.
                musicPlayer.setLooping(loop == -1);
                musicPlayer.seekTo(0);
                musicPlayer.start();
                DebugLog.log(what + "");
            } else {
                DebugLog.log(what + "已经在播放中。就不在设置播放了。。。");
            }
        }
    }

    /**
     * 设置播放音效
     */
    private void loadEffects(HashMap effectMap) {
        this.effectMap = effectMap;
        // The pool allows as many simultaneous streams as there are effects. 3 is the value of
        // AudioManager.STREAM_MUSIC.
        soundPool = new SoundPool(effectMap.size(), 3, 100);
        loadedIds = new HashMap();// id和加载后的id映射
        playingStreams = new HashMap();
        Context ctx = GameActivity.getInstance();
        for (Iterator it = effectMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            int key = (Integer) entry.getKey();
            int resid = (Integer) entry.getValue();
            // Each effect id maps to the sample id returned by SoundPool.load. Loading is
            // asynchronous, so an effect played right after reload may not be ready yet.
            loadedIds.put(key, soundPool.load(ctx, resid, 1));
        }
    }

    // 播放音效通过id来播放
    private void playEffect(int what, int loop) {
        if (effectsEnabled) {
            int volume = getVolume();// 目前的音频
            // 播放次数
            if (loop > 0) { // 每播放一次少1
                loop--;
            }
            int stream = soundPool.play((Integer) loadedIds.get(what), volume, volume, 1, loop, 1);
            // Only the first stream id for each effect is kept; later plays of the same effect do
            // not replace it.
            if (!playingStreams.containsKey(what)) {
                playingStreams.put(what, stream);
            }
        }
    }

    // 统一播放
    public void play(int what, int loop) {
        // Before the first reload both maps are null and every call is ignored.
        if (musicMap == null || effectMap == null) {
            return;
        }
        // An id present in both maps is treated as music.
        if (musicMap.containsKey(what)) {
            playMusic(what, loop);
        } else if (effectMap.containsKey(what)) {
            playEffect(what, loop);
        } else {
            DebugLog.log("无效的音乐ID,请检查");
        }
    }

    public void setEffectsEnabled(boolean v) {
        this.effectsEnabled = v;
    }

    // 重新读取音乐与音效信息并初始化播放
    public void reload(int[][] musicAndSounds) {
        // A null table leaves everything as it was. Otherwise every old player, pool and map is
        // released before the new ones are built.
        if (musicAndSounds != null) {
            if (musicMap != null) {
                musicMap.clear();
                musicMap = null;
            }
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.release();
                musicPlayer = null;
            }
            if (effectMap != null) {
                effectMap.clear();
                effectMap = null;
            }
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
            if (loadedIds != null) {
                loadedIds.clear();
                loadedIds = null;
            }
            if (playingStreams != null) {
                playingStreams.clear();
                playingStreams = null;
            }
            musicMap = new HashMap();
            effectMap = new HashMap();
            for (int i = 0; i < musicAndSounds.length; i++) {
                // Each row is read as id, resource id and kind; kind 1 means music and any other
                // kind an effect. Example: the row {5, r, 1} puts 5 -> r into musicMap.
                if (musicAndSounds[i][2] == 1) {// 如果是音乐的话
                    musicMap.put(musicAndSounds[i][0], musicAndSounds[i][1]);
                } else {
                    effectMap.put(musicAndSounds[i][0],
                            musicAndSounds[i][1]);
                }
            }
            setMusicMap(musicMap);
            loadEffects(effectMap);
        }
    }

    public void setMusicEnabled(boolean v) {
        this.musicEnabled = v;
    }

    public boolean isMusicEnabled() {
        return musicEnabled;
    }

    public void pauseMusic() {
        if (musicPlayer != null) {
            if (musicPlayer.isPlaying()) {
                musicPlayer.pause();
                DebugLog.log("SoundManager->设置暂停成功。。");
            } else {
                DebugLog.log("SoundManager->已经暂停了，不需要设置。");
            }
        }
    }

    public void resumeMusic() {
        // Resuming continues from the paused position, unlike play, which seeks back to 0.
        if (musicPlayer != null) {
            if (!musicPlayer.isPlaying()) {
                musicPlayer.start();
                DebugLog.log("设置恢复成功。。");
            } else {
                DebugLog.log("已经恢复了，不需要设置。");
            }
        }
    }

    public void stopMusic() {
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    public int getVolume() {
        // Reads the current music stream volume from the system AudioManager fresh on each call.
        return ((AudioManager) GameActivity.getInstance().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void release() {
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (musicMap != null) {
            musicMap.clear();
            musicMap = null;
        }
        if (effectMap != null) {
            effectMap.clear();
            effectMap = null;
        }
        if (loadedIds != null) {
            loadedIds.clear();
            loadedIds = null;
        }
        if (playingStreams != null) {
            playingStreams.clear();
            playingStreams = null;
        }
        // With the static reference cleared, the next getInstance builds a new manager. That
        // manager reads the enabled flags from the session again and ignores play until reload is
        // called.
        instance = null;
    }
}
