/*
 * Stand-in for the video cache proxy server of the AndroidVideoCache library (b.d.a.f_2 in the app's
 * build), which is not on the registry. The app hands it a video URL and plays the URL it gets back.
 * Nothing is cached here: j(url) gives back the original URL, which the player reads directly.
 */
package b.d.a;

public class f_2 {

    public f_2() {
    }

    /** The URL the player should load for the given video URL (the real proxy's local cache URL). */
    public String j(String url) {
        return url;
    }
}
