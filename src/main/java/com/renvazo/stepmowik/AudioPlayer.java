/*
 * Plays a named recording or the temporary capture, using a fresh MediaPlayer each time, and
 * broadcasts UpdatePlaying progress while playing. Starting broadcasts state 0, a Handler then
 * sends state 1 with position and duration every 50 ms, and stop releases the player and sends
 * state 2. The completion and error listeners call stop, so playback that ends on its own also
 * tears down the player.
 */
package com.renvazo.stepmowik;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.syrafen.common.Dbg;
import com.syrafen.inspect.ExceptionHandler;

import java.io.File;

public class AudioPlayer {

    MediaPlayer player;
    private final Context cntx;
    private long startTime;
    private int play_time = 0;

    public AudioPlayer(final Context cntx) {
        this.cntx = cntx;
        handler = new Handler();
    }

    /**
     * First runs 100 ms after start, then every 50 ms until stopUpdating removes it. It reads
     * player, so it relies on a player being set while scheduled.
     */
    private Runnable updater = new Runnable() {

        @Override
        public void run() {
            Dbg.d("rec state upd");
            cntx.sendBroadcast(new UpdatePlaying(cntx, 1, player.getCurrentPosition(), player.getDuration()));
            handler.postDelayed(updater, 50);
        }
    };

    private Handler handler;

    private void startUpdating() {
        Dbg.d("startUpdating");
        cntx.sendBroadcast(new UpdatePlaying(cntx, 0));
        handler.postDelayed(updater, 100);
    }

    private void stopUpdating() {
        Dbg.d("stopUpdating");
        cntx.sendBroadcast(new UpdatePlaying(cntx, 2));
        handler.removeCallbacks(updater);
    }

    private void init(){
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Dbg.i("Track played");
                stop();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Dbg.d("player error: " + what + " exrta: " + extra);
                stop();
                return false;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Dbg.d("player info: " + what + " exrta: " + extra);
                return false;
            }
        });
    }

    public void play(String item){
        // Playing while already playing is reported. The old player is stopped and released, then
        // playback of the new item goes ahead.
        if(isPlaying())
            ExceptionHandler.incident(new IllegalStateException("play called while playing"));
        stop();
        // Keeps this initial text in the incident report if getPath throws before path is
        // assigned.
        String path = "UNA";
        try {
            path = AudioFiler.getInstance().getPath(item);
            // MediaPlayer.create returns null when it cannot prepare the source. init() then
            // throws, and the catch reports the path, whether it exists and its size.
            player = MediaPlayer.create(cntx, Uri.parse(path));
            init();
            startUpdating();
            player.start();
        } catch(Exception e){
            Dbg.e(e);
            ExceptionHandler.incident(new IllegalArgumentException("Failed with path=" + path + ", exists=" + new File(path).exists() + ", size=" + new File(path).length()));
            ExceptionHandler.incident(e);
        }
    }

    public void playTemp(){
        String path = "UNA";
        try {
            path = AudioFiler.getInstance().getTemp();
            // Unlike play, an ongoing playback is stopped here without an incident report.
            stop();
            player = MediaPlayer.create(cntx, Uri.parse(path));
            init();
            startUpdating();
            player.start();
        } catch(Exception e){
            Dbg.e(e);
            ExceptionHandler.incident(new IllegalArgumentException("Failed with path=" + path + ", exists=" + new File(path).exists() + ", size=" + new File(path).length()));
            ExceptionHandler.incident(e);
        }
    }

    /**
     * Does nothing when no player is set, so repeated calls after completion or error have no
     * effect. Stop, reset and release are each caught, so release is attempted even if stop fails.
     */
    public void stop() {
        if(player != null) {
            if (player.isPlaying()) {
                try{
                    player.stop();
                } catch (Exception e){
                    Dbg.e(e);
                }
            }

            try {
                player.reset();
                player.release();
            } catch (Exception e){
                Dbg.e(e);
            } finally {
                // Nulling in finally means isPlaying is false and the next play builds a new
                // player even if reset or release threw.
                player = null; // that is crititcal
            }
            stopUpdating();
        }
    }

    public boolean isPlaying(){
         return (player != null) && (player.isPlaying());
    }

}
