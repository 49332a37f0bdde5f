package android.shadow.branch.providers;

import android.content.Context;

import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.shadow.base.VideoPlayerFactory;
import com.fenvenex.xm.newvideo.DefaultVideoPlayerFactory;

/**
 * Each call builds a new player (the SDK's player on Android's video view), so callers must not
 * expect a shared player.
 */
public class ClientXMVideoViewProvider implements VideoPlayerFactory {
    @Override
    public VideoPlayer get(Context context) {
        return new DefaultVideoPlayerFactory().get(context);
    }
}
