/*
 * Stand-in for the APK channel reader (apk.channel.reader.util.ChannelUtils). That library reads
 * a channel which a packaging tool writes into the signed APK. This build has no such packaging
 * step, so no channel block exists: getChannel always returns "" and getVersion returns "", and
 * the app then takes its channel from the manifest meta-data (see MyApplication).
 */
package apk.channel.reader.util;

import android.content.Context;

public class ChannelUtils {

    public static String getChannel(Context context) {
        return "";
    }

    public static String getVersion() {
        return "";
    }
}
