/*
 * Application subclass that, on startup, turns on crash reporting and, when external media is
 * present, also sets up settings, a storage folder, the audio recorder and player, the button
 * source and the image loader. After that it acts as a front for the UI: recording and playback
 * calls log a Ga event and hand off to AudioRecorder or AudioPlayer. The static cntx lets static
 * helpers reach the application.
 */
package com.renvazo.stepmowik;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.renvazo.gadaczek.R;
import com.syrafen.common.AppBase;
import com.syrafen.common.Constants;
import com.syrafen.common.Dbg;
import com.syrafen.common.Helpers;
import com.syrafen.inspect.ExceptionHandler;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class App extends AppBase {

    /**
     * Set in onCreate only after the media check and cleared in onTerminate. infoEvent passes it
     * to Ga, so it is null before startup, when setup stopped early, and after termination.
     */
    static Application cntx;
    private AudioRecorder recorder;
    private AudioPlayer player;
    private ButtonsSource source;

    public enum TrackerName {
        GADACZEK,
        GADACZEK_PRO,
        GADACZEK_PROPLUS
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    @Override
    public void onTerminate() {
        super.onTerminate();
        cntx = null;
    }

    public void startRecording() {
        Ga.record(this, "start");
        recorder.record();
    }

    public void stopRecording() {
        Ga.record(this, "stop");
        recorder.stop();
    }

    public ButtonsSource getSource() {
        return source;
    }

    @Override
    public void onCreate() {
        Dbg.d("Creating app");
        super.onCreate();

        // Runs before the media check, so crash reporting is on even when the rest of setup is
        // skipped.
        Fabric.with(this, new Crashlytics());
        // Without media, setup ends here and cntx, recorder, player, source and the ImageLoader
        // stay uninitialized.
        if (!Helpers.hasMedia()) {
            Dbg.d("No media found, app will not start!");
            return;
        }
        cntx = this;
        // Creates the AppSettings singleton, after which AppSettings.getInstance() without a
        // context works.
        AppSettings.getInstance(cntx);
        ExceptionHandler.register(this);

        try {
            // An IOException is only printed, so startup continues without the .nomedia marker.
            File file = new File(Environment.getExternalStorageDirectory(), Constants.STORAGE_FOLDER);
            file.mkdirs();
            new File(file, ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both build a Handler in their constructors, which needs a Looper on this thread;
        // onCreate runs on the main thread.
        recorder = new AudioRecorder(cntx);
        player = new AudioPlayer(cntx);

        source = new ButtonsSourceStd(this);
        source.configure();

        Dbg.d("app ready");
        UserData.sendForms();

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.logo2)
                .resetViewBeforeLoading()
                .build();

        // Uses 3 loader threads just below normal priority and a weak memory cache holding one
        // size per image. The disc cache is capped at 512 files or 50*1024*1024 = 52,428,800
        // bytes, with MD5 file names.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileCount(512)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .build();
        //Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);

    }

    public void count() {
        // The Handler binds to the calling thread's Looper, and each call schedules its own
        // StopWaiting broadcast 5000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                sendBroadcast(new StopWaiting(App.this));
            }
        }, 5000);
    }

    public void saveRecording(String dest) throws IOException {
        Ga.record(this, "save");
        recorder.save(dest);
    }

    public void play(String source) {

        Ga.play(this, "play");
        Dbg.d("play: " + source);
        player.play(source);
    }

    public void playTemp() {

        Ga.play(this, "play_test");
        Dbg.d("play temp");
        player.playTemp();
    }

    public boolean isRecording() {
        return recorder.isRecording();
    }

    public boolean hasRecording() {
        return recorder.hasRecording();

    }

    public void stopPlaying() {
        Ga.play(this, "stop");
        Dbg.d("play stop");
        player.stop();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getRecordingTime() {
        return recorder.getRecordingTime();
    }

    /**
     * Creates the tracker from its XML resource on first request and caches it; synchronized so
     * concurrent callers get one instance per id. A null trackerId matches no branch and throws
     * IllegalArgumentException.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerName.GADACZEK) {
                t = analytics.newTracker(R.xml.tracker);
            } else if (trackerId == TrackerName.GADACZEK_PRO) {
                t = analytics.newTracker(R.xml.tracker_pro);
            } else if (trackerId == TrackerName.GADACZEK_PROPLUS) {
                t = analytics.newTracker(R.xml.tracker_proplus);
            } else {
                throw new IllegalArgumentException("Unknown tracker");
            }
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }

    public Tracker getTracker() {
        return getTracker(TrackerName.GADACZEK);
    }

    public static void infoEvent(String action, String event) {

        Ga.info(cntx, action, event);
    }

    public static String getUriFromFile(String file) {
        return Uri.fromFile(new File(file)).toString();
    }

    public static String getFromAssets(String thumb) {
        return "assets://" + thumb;
    }

}
