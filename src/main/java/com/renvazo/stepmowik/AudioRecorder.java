/*
 * Records microphone audio into the temporary capture file managed by AudioFiler, capped at
 * MAX_RECORDING_TIME seconds, and broadcasts UpdateRecording progress. record() tears down any
 * earlier MediaRecorder, then configures, prepares and starts a new one and ticks elapsed time
 * every 50 ms. stop() releases it and sends state 2. The recording flag and rec_time hold the
 * state read by isRecording and getRecordingTime.
 */
package com.renvazo.stepmowik;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import com.syrafen.common.Dbg;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;

public class AudioRecorder {

    private static final String TEMP_FILE = "tempcap";
    public static final int MAX_RECORDING_TIME = 10; //seconds
    private final Context cntx;
    private MediaRecorder recorder;
    private long startTime;
    private int rec_time = 0;

    public AudioRecorder(final Context cntx) {
        this.cntx = cntx;
        handler = new Handler();
    }

    private Runnable updater = new Runnable() {

        @Override
        public void run() {
            Dbg.d("rec state upd");
            // Elapsed time in hundredths of a second: 2.5 s gives 2500 ms / 10 = 250, and the 10 s
            // cap gives about 1000.
            int time = (int) ((System.currentTimeMillis() - startTime) / 10);
            cntx.sendBroadcast(new UpdateRecording(cntx, 1, time));
            handler.postDelayed(updater, 50);
            rec_time = time;
        }
    };

    private Handler handler;

    private void startUpdating() {
        Dbg.d("startUpdating");
        // startTime is set after recorder.start(), so the reported time counts from when the
        // recorder is running.
        startTime = System.currentTimeMillis();
        handler.postDelayed(updater, 100);
    }

    private void stopUpdating() {
        Dbg.d("stopUpdating");
        handler.removeCallbacks(updater);
    }

    /**
     * MediaRecorder needs the source, then the output format, then the encoder, and the output
     * file before prepare; the steps follow that order.
     */
    private void init() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // 10 * 1000 = 10000 ms. Reaching it fires MAX_DURATION_REACHED, which the info listener
        // handles with stop().
        recorder.setMaxDuration(MAX_RECORDING_TIME * 1000);

        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                Dbg.e("RECORDER ERR: " + what + " extra: " + extra);
                stop();
            }
        });
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                String whatName = "unkn:" + what;
                switch (what) {
                    case MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN:
                        whatName = "MEDIA_RECORDER_INFO_UNKNOWN";
                        break;
                    case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                        whatName = "MEDIA_RECORDER_INFO_MAX_DURATION_REACHED";
                        stop();// stop it, user can play it now
                        break;
                    case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
                    case 805:
                        whatName = "MEDIA_RECORDER_UNSUPPORTED_RESOLUTION";
                        break;
                }
                Dbg.e("RECORDER INFO: " + whatName + " extra: " + extra);
            }
        });
        // Removes any earlier capture, so hasRecording reflects only this recording's output.
        AudioFiler.getInstance().deleteTemp();
        String rec_dest = AudioFiler.getInstance().getTemp();

        Dbg.e("init recording to " + rec_dest);
        recorder.setOutputFile(rec_dest);
    }

    public boolean hasRecording() {
        return AudioFiler.getInstance().hasTemp();
    }

    private boolean recording = false;

    public void record() {
        // The flag is set before preparing; a prepare failure clears it again through stop().
        recording = true;
        Dbg.d("REC start");
        AudioFiler.getInstance().deleteTemp();
        releaseRecorder();
        Dbg.d("init!");
        init();
        try {
            Dbg.d("prepare");
            recorder.prepare();

        } catch (IllegalStateException e) {
            Crashlytics.logException(e);
            stop();
            return;
        } catch (IOException e) {
            Crashlytics.logException(e);
            stop();
            return;
        }
        Dbg.d("recorder.start");
        // start() is outside the try, so its exceptions reach the caller with recording still
        // true.
        recorder.start();
        cntx.sendBroadcast(new UpdateRecording(cntx, 0, 0));
        startUpdating();
    }

    public void stop() {
        Dbg.d("recorder stop");
        releaseRecorder();
        recording = false;
        stopUpdating();
        cntx.sendBroadcast(new UpdateRecording(cntx, 2, 0));
    }

    /**
     * Stop, reset and release each have their own try, so a failure in one, such as stop on a
     * recorder that never started, does not skip the rest. recorder is then nulled, so a second
     * call does nothing.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

            try {
                recorder.reset();
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

            try {
                recorder.release();
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

            recorder = null;

        }

    }

    public void save(String name) throws IOException {
        AudioFiler.getInstance().save(name);
    }

    public boolean isRecording() {
        Dbg.d("isRecordint -> "+recording);
        return recording;
    }

    public int getRecordingTime() {
        // Neither stop nor record resets it, so it returns the last ticked value until the next
        // tick.
        return rec_time;
    }
}
