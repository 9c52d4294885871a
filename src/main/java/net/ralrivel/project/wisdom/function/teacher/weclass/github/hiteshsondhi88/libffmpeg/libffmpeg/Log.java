/*
 * Wraps android.util.Log for this package with one shared tag and a switch. Every method writes
 * only while DEBUG is true, and DEBUG stays false until setDEBUG(true) is called. The tag defaults
 * to FFmpeg's simple class name until setTAG replaces it.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg;

class Log {
    private static String TAG = FFmpeg.class.getSimpleName();
    private static boolean DEBUG = false;

    static void setDEBUG(boolean DEBUG) {
        Log.DEBUG = DEBUG;
    }

    static void setTAG(String TAG) {
        Log.TAG = TAG;
    }

    static void d(final Object message) {
        if (DEBUG) {
            // The ternary binds as message.toString() or (null + ""), so a null message is logged
            // as the text "null" rather than passing null to Log.
            android.util.Log.d(TAG, message != null ? message.toString() : null + "");
        }
    }

    static void e(final Object message) {
        if (DEBUG) {
            android.util.Log.e(TAG, message != null ? message.toString() : null + "");
        }
    }

    static void w(final Object message) {
        if (DEBUG) {
            android.util.Log.w(TAG, message != null ? message.toString() : null + "");
        }
    }

    static void i(final Object message) {
        if (DEBUG) {
            android.util.Log.i(TAG, message != null ? message.toString() : null + "");
        }
    }

    static void v(final Object message) {
        if (DEBUG) {
            android.util.Log.v(TAG, message != null ? message.toString() : null + "");
        }
    }

    static void e(final Object message, final Throwable throwable) {
        if (DEBUG) {
            android.util.Log.e(TAG, message != null ? message.toString() : null + "", throwable);
        }
    }

    static void e(final Throwable throwable) {
        if (DEBUG) {
            // Logs only the throwable, with an empty message.
            android.util.Log.e(TAG, "", throwable);
        }
    }
}
