/*
 * Maps recording names to .3gp files in a captures folder on external storage and manages one
 * temporary capture file that the recorder writes. save() turns the temporary capture into a named
 * file by copying it and then deleting the temporary one. A single instance is used, and its
 * constructor sets and creates the shared folder.
 */
package com.renvazo.stepmowik;

import android.os.Environment;

import com.syrafen.common.Constants;
import com.syrafen.common.Dbg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class AudioFiler {

    private static final String PREFIX = "rec_";
    private static final String TEMP_FILE = PREFIX + "tempcap.3gp";
    private static File dest_folder = null;
    private static AudioFiler instance = null;
    public static final String CURRENT = "tempcap.3gp";

    public static AudioFiler getInstance(){
        if(instance == null)
            instance = new AudioFiler();
        return instance;
    }

    private AudioFiler(){
        dest_folder = new File(Environment
                .getExternalStorageDirectory(), Constants.CAPTURES_DIR);
        dest_folder.mkdirs();
    }

    /**
     * The name is hashed with String.hashCode and made non-negative, so the file name depends only
     * on that hash, as rec_<hash>.3gp.
     */
    private String mkName(String name){
        return PREFIX + Math.abs(name.hashCode()) + ".3gp";
    }

    public String getPath(String name){
        File dest_file = new File(dest_folder, mkName(name));
        Dbg.d("filer: path requested: "+dest_file.getAbsolutePath());
        return dest_file.getAbsolutePath();
    }

    public String getTemp(){
        return new File(dest_folder, TEMP_FILE).getAbsolutePath();
    }

    public boolean hasTemp(){
        return new File(dest_folder, TEMP_FILE).exists();
    }

    public boolean exists(String name){
        return new File(getPath(name)).exists();
    }

    public boolean delete(String name){
        return new File(getPath(name)).delete();
    }

    public boolean deleteTemp(){
        return new File(getTemp()).delete();
    }

    /**
     * Copies the whole source in one transferTo call from position 0, and both channels are closed
     * in finally. The input is opened before the try, so if that open fails there is nothing to
     * close.
     */
    public static void copyFile(String src, String dst) throws IOException {
        FileChannel inChannel = new FileInputStream(new File(src)).getChannel();
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(new File(dst)).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Order matters: the old named file is removed, the temp is copied over, then the temp is
     * deleted. If the copy throws, the temp file stays and hasTemp remains true.
     */
    public void save(String name) throws IOException {
        new File(getPath(name)).delete();
        copyFile(getTemp(), getPath(name));
        deleteTemp();
    }

}
