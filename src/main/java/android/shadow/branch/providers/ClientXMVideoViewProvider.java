package android.shadow.branch.providers;

import android.content.Context;
import android.shadow.branch.view.ClientXMVideoView;

import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.shadow.base.VideoPlayerFactory;

/**
 * Each call builds a new ClientXMVideoView, so callers must not expect a shared player.
 */
public class ClientXMVideoViewProvider implements VideoPlayerFactory {
    @Override
    public VideoPlayer get(Context context) {
        return new ClientXMVideoView(context);
    }
}
