/*
 * Process-wide state and settings kept in static fields. Activities, listeners and background
 * threads read and write them directly, with no locking. The external storage directory is read
 * once when the class loads, and the cache paths are built from it by string concatenation at that
 * time.
 */
package com.dalvavan.whatsmapp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

public class AppConfig {
    public static Bitmap[] pictureCache;
    public static Bitmap[] publicPictureCache;
    public static Integer maxPayloadBytes = 6000000;

    public static Bitmap pendingBitmap = null;
    public static Drawable defaultDrawable = null;
    public static Drawable sentDrawable = null;
    /**
     * Fixed at 19 slots, so valid indices are 0 to 18; icons has the same size.
     */
    public static Drawable[] iconDrawables = new Drawable[19];
    public static Bitmap[] icons = new Bitmap[19];
    public static Drawable check1Drawable = null;
    public static Drawable check2Drawable = null;
    /**
     * Set while a TouchUserDatabase method has the database open; the others wait for it.
     */
    public static boolean databaseBusy = false;
    /**
     * TouchUserDatabase's file, in the app's private storage; WhatsmappApplication sets it when
     * the process starts.
     */
    public static File databaseFile;
    public static boolean messageViewNeedsRefresh = true;
    public static boolean publicMessageViewNeedsRefresh = true;
    public static boolean messagesVisible = false;
    public static boolean publicMessagesVisible = false;
    /**
     * Milliseconds between two alarm checks of NotificationService.
     */
    public static int pollInterval = 60000;
    /**
     * Refresh threads sync users and reload userList only while this is true; PublicListUpdater
     * sets it false after a refresh.
     */
    public static boolean listNeedsReload = true;
    public static boolean notifyOnSend = true;
    public static boolean keepScreenOn = true;
    public static boolean vibrateOnAlarm = true;
    public static float maxImageDimension = 600.0f;
    public static File tempFile;
    /**
     * Null means no photo is attached; PublicSendClickListener picks the text or photo send thread
     * by this test.
     */
    public static String currentImagePath = null;
    /**
     * Evaluated once, so imageCacheDir and photoFilePath do not follow later changes to this
     * field.
     */
    public static File externalStorageDir = Environment.getExternalStorageDirectory();
    public static boolean uploading = false;
    public static File imageCacheDir = new File(externalStorageDir
            + "/Android/data/com.dalvavan.whatsmapp/cache/imgs");
    public static String photoFilePath = externalStorageDir
            + "/Android/data/com.dalvavan.whatsmapp/cache/imgs/photo.jpg";
    public static boolean cacheEnabled = true;
    public static boolean compressPhotos = true;
    public static boolean showHints = true;
    public static String serverBaseUrl = "http://www.server.example/app/whatsmapp/";
}
