/*
 * Static helpers that pass a tag and message to Android's Log at info, error or warn priority.
 */
package tv.danmaku.ijk.media.player.log;

import android.util.Log;

public class Logger {


    public static void info(String l,String s){
        Log.i(l,s);
    }

    public static void error(String l,String s){
        Log.e(l,s);
    }

    public static void warn(String l,String s){
        Log.w(l,s);
    }

    public static void printStackTrace(Throwable t){
        // Writes to standard error rather than through Log, so no caller tag is attached.
        t.printStackTrace();
    }
}
