/*
 * Static file utilities for images: writing a bitmap as JPEG or raw bytes into a directory created
 * on demand, resolving the app-private profile directory, deleting single files or whole directory
 * trees, and copying a file byte by byte. Every method catches its own exceptions. Failure shows
 * up as a null or false return, or only as a trace log, so callers must check results. Streams are
 * closed in finally blocks that swallow close errors, including the null-pointer case when the
 * stream was never opened.
 */
package com.drabenia.android.nateon.talklib.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.drabenia.android.nateon.lib.log.DebugLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ImageFileHelper {
    /**
     * Returns the written file, or null if any step throws. A separator is added only when
     * imageDir does not already end in one, so "a/b" and "a/b/" both give "a/b/x.jpg". The mkdirs
     * result is ignored; if the directory still cannot be used, createNewFile throws and null is
     * returned. An existing file of that name is truncated and overwritten by the stream.
     */
    public static File saveBitmap(Bitmap bitmap, String imageDir, String fileName) {
        FileOutputStream fos = null;
        File saveFile = null;
        try {
            saveFile = new File(imageDir);
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }
            saveFile = new File(new StringBuilder(String.valueOf(imageDir)).append(imageDir.endsWith(File.separator) ? "" : File.separator).append(fileName).toString());
            saveFile.createNewFile();
            fos = new FileOutputStream(saveFile);
            // Quality 100 is the top of the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("Fail saveImage");
            }
            return null;
        } finally {
            try {
                // If creating the directory or file threw, fos is still null here, and the
                // resulting exception is caught and ignored.
                fos.close();
            } catch (Exception e3) {
            }
        }
        return saveFile;
    }

    /**
     * Builds the path and returns null on failure just as saveBitmap does, but writes the array
     * unchanged; a null array throws inside the try and yields null.
     */
    public static File saveBytes(byte[] data, String dir, String fileName) {
        FileOutputStream fos = null;
        File saveFile = null;
        try {
            saveFile = new File(dir);
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }
            saveFile = new File(new StringBuilder(String.valueOf(dir)).append(dir.endsWith(File.separator) ? "" : File.separator).append(fileName).toString());
            saveFile.createNewFile();
            fos = new FileOutputStream(saveFile);
            fos.write(data);
        } catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("Fail saveImage");
            }
            return null;
        } finally {
            try {
                fos.close();
            } catch (Exception e3) {
            }
        }
        return saveFile;
    }

    public static String getProfilePath(Context context) {
        File d = context.getDir("profile", Context.MODE_PRIVATE);
        // getDir creates the directory if it is absent.
        return d == null ? "" : d.getAbsolutePath();
    }

    /**
     * Unlike the save methods, this always inserts a separator; a path that already ends in one
     * gives a doubled separator, which java.io.File collapses. Failures are only logged and
     * nothing is returned.
     */
    public static void removeFileIn(String path, String filename) {
        String filePath = new StringBuilder(String.valueOf(path)).append(File.separator).append(filename).toString();
        File f = null;
        try {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("removeFile=" + filePath);
            }
            f = new File(filePath);
            if (f.exists()) {
                DebugLog.logTraceMessage("removeFile result=" + f.delete());
            }
        } catch (Exception e2) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("Fail removeImage");
            }
        } finally {
            try {
                // A second delete runs in finally; after a successful first delete it simply
                // returns false.
                f.delete();
            } catch (Exception e3) {
            }
        }
    }

    /**
     * Deletes by full path, with the same check, log and second delete as removeFileIn.
     */
    private static void removeFile(String fileName) {
        File f = null;
        try {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("removeFile=" + fileName);
            }
            f = new File(fileName);
            if (f.exists()) {
                DebugLog.logTraceMessage("removeFile result=" + f.delete());
            }
        } catch (Exception e2) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("Fail removeFile");
            }
        } finally {
            try {
                f.delete();
            } catch (Exception e3) {
            }
        }
    }

    /**
     * Deletes depth-first: files first, then subdirectories recursively, and the directory itself
     * last, because File.delete fails on a non-empty directory. If path cannot be listed,
     * listFiles returns null and the loop throws, which is logged. This is an instance method, so
     * it needs an ImageFileHelper object.
     */
    public final void removeDirectory(String path) {
        File f = null;
        try {
            f = new File(path);
            for (File child : f.listFiles()) {
                if (child.isDirectory()) {
                    removeDirectory(child.getAbsolutePath());
                } else {
                    DebugLog.logTraceMessage("removeFolder result=" + child.delete());
                }
            }
            DebugLog.logTraceMessage("removeFolder result2=" + f.delete());
        } catch (Exception e2) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("Fail removeDir");
            }
        } finally {
            try {
                f.delete();
            } catch (Exception e3) {
            }
        }
    }

    /**
     * Reads and writes one byte per call, buffering only the input. Returns true when read reaches
     * end of stream (-1) and false if opening or copying throws; an existing target is
     * overwritten.
     */
    public static boolean copyFile(String inPath, String outPath) {
        BufferedInputStream input = null;
        OutputStream out = null;
        try {
            input = new BufferedInputStream(new FileInputStream(new File(inPath)));
            out = new FileOutputStream(outPath);
            while (true) {
                int data = input.read();
                if (data == -1) {
                    break;
                }
                out.write(data);
            }
            return true;
        } catch (Exception e3) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("Fail copyImage");
            }
            return false;
        } finally {
            try {
                input.close();
            } catch (Exception e4) {
            }
            try {
                out.close();
            } catch (Exception e5) {
            }
        }
    }
}
