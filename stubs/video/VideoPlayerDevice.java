/*
 * Stand-in for the video player service (a device): a small working replacement, only the members
 * this module calls. The edit player is EditVideoPlayer; a game's video view is a view at the
 * given place in the container that reports loading, first frame and playing when it plays a
 * source (an empty source is an error), and pausing, resume and completion when told.
 */
package video;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yy.hiyo.videorecord.IEditVideoPlayer;
import com.yy.hiyo.videorecord.IGameVideoPlayListener;
import com.yy.hiyo.videorecord.IGameVideoView;
import com.yy.hiyo.videorecord.IVideoPlayService;
import com.yy.hiyo.videorecord.base.MyVideoSectionInfo;

public final class VideoPlayerDevice implements IVideoPlayService {

    @Override
    public IGameVideoView createGameVideoView(final IGameVideoPlayListener listener, MyVideoSectionInfo size,
                                              boolean muted, Point position, final ViewGroup container, final long id) {
        final View view = new View(container.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.mWidth, size.mHeight);
        lp.leftMargin = position.x;
        lp.topMargin = position.y;
        container.addView(view, lp);
        return new IGameVideoView() {
            @Override
            public void play(String src, int scaleType, int loop, int srcType) {
                listener.onLoading(id);
                if (src == null || src.isEmpty()) {
                    listener.onError(id);
                    return;
                }
                // No video is decoded or drawn: the source is only kept as the view's tag, and
                // first frame and playing are reported at once, while scaleType, loop and srcType
                // go unused.
                view.setTag(src);
                listener.onFirstFrame(id);
                listener.onPlaying(id);
            }

            @Override
            public void pauseVideo() {
                listener.onPausing(id);
            }

            @Override
            public void resumeVideo() {
                listener.onResume(id);
            }

            @Override
            public void finishVideo() {
                listener.onPlayerPlayCompletion(id);
            }

            @Override
            public void removeVideo() {
                container.removeView(view);
            }
        };
    }

    @Override
    public IEditVideoPlayer getEditVideoPlayer() {
        return new EditVideoPlayer();
    }
}
