package net.ralrivel.project.wisdom;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import net.ralrivel.project.wisdom.global.Configs;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The device's mounted storage, media store and contacts, holding the given files and rows for the app's pickers. */
public final class DeviceMedia {

    private static String[] columns = {};
    private static final List<Object[]> ROWS = new ArrayList<>();

    private DeviceMedia() {
    }

    /** Puts the phone's card in and points the app's card paths, which it fixes when it starts, at it. */
    public static void mountCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Configs.NOTICE_FILE_LOCAL_SAVE_PATH = Environment.getExternalStorageDirectory() + "/wisdom/notice/file/";
        Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH = Environment.getExternalStorageDirectory() + "/wisdom/database/images/";
        Configs.DATABASE_LOCAL_FILES_SAVE_PATH = Environment.getExternalStorageDirectory() + "/wisdom/database/files/";
        Configs.PREVIEW_FILES_SAVE_PATH = Environment.getExternalStorageDirectory() + "/wisdom/preview/files/";
    }

    /** Writes a small file of the name in a new folder of the name, lists it in the media store and returns it. */
    public static File holding(String folder, String name) throws Exception {
        File dir = new File(Files.createTempDirectory("media").toFile(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        serve(MediaStore.AUTHORITY, new String[]{MediaStore.MediaColumns.DATA}, new Object[]{file.getAbsolutePath()});
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return file;
    }

    /** Makes the provider of the authority answer every query with these rows of these columns. */
    public static void serve(String authority, String[] columns, Object[]... rows) {
        DeviceMedia.columns = columns;
        ROWS.clear();
        ROWS.addAll(Arrays.asList(rows));
        Robolectric.setupContentProvider(Rows.class, authority);
    }

    /** Forgets the roots the support FileProvider caches statically, which would still name an earlier test's storage. */
    public static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Answers every query with the served rows, in the columns asked for (all of them when none are named). */
    public static class Rows extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] asked = projection != null ? projection : columns;
            MatrixCursor cursor = new MatrixCursor(asked);
            for (Object[] row : ROWS) {
                Object[] values = new Object[asked.length];
                for (int i = 0; i < asked.length; i++) {
                    int column = Arrays.asList(columns).indexOf(asked[i]);
                    values[i] = column < 0 ? null : row[column];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
