/*
 * On each completion replays the track until the owner's play count reaches musicLoop, then resets
 * the count to 0. Example: musicLoop 3 gives three plays in all.
 */
package unnamed;

import android.media.MediaPlayer;

class MusicLoopListener implements MediaPlayer.OnCompletionListener {
	
    MusicLoopListener(SoundManager soundmanager) {
    	owner = soundmanager;
    }

    @Override
    public void onCompletion(MediaPlayer paramMediaPlayer) {
        owner.playPosition++;
        
        DebugLog.log("播放完毕---次数:" + owner.playPosition + "总size:" + owner.musicLoop);
        if(owner.playPosition < owner.musicLoop) {
            paramMediaPlayer.start();
        } else {
            owner.playPosition = 0;
        }
    }

    final SoundManager owner;
}
