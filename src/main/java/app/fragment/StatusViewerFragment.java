/*
 * Shows one status full-size: a Glide-loaded preview in a PhotoView and, for videos, a play
 * overlay plus a VideoView that loops once prepared. The context and status come from the
 * two-argument constructor. The empty constructor leaves them null, so onCreateView inflates the
 * layout but sets nothing up. The file path joins the save folder or the status directory, chosen
 * by isSaved, with the file name. showPreview and stopVideo let a host send the page back to its
 * preview state or halt playback.
 */
package app.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import app.status.item.StatusItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.alralix.statussaver.downloadstatus.savestatus.R;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

public class StatusViewerFragment extends Fragment {

    private Context context;

    private StatusItem status;

    private VideoView videoView;
    private PhotoView photoView;

    private ViewGroup playVideoLayout, previewLayout, playerLayout;
    private ImageView playButton;

    public StatusViewerFragment() {
        // Required empty public constructor
    }

    /**
     * Does nothing until onCreateView has bound the layouts and a status is set; it then restores
     * the same preview state onCreateView sets up.
     */
    public void showPreview(){
        if (playerLayout == null || previewLayout == null
                || playVideoLayout == null || status == null) return;

        playerLayout.setVisibility(View.GONE);
        previewLayout.setVisibility(View.VISIBLE);

        if (status.isVideo())
            playVideoLayout.setVisibility(View.VISIBLE);
        else
            playVideoLayout.setVisibility(View.GONE);
    }

    /**
     * Playback is stopped only for video statuses; for images the VideoView was never given a URI.
     */
    public void stopVideo(){
        if (videoView != null){
            if (status != null && status.isVideo()){
                videoView.stopPlayback();
            }
        }
    }

    /**
     * Both values are needed for a full setup; a null context skips the Glide load and the
     * MediaController.
     */
    public StatusViewerFragment(Context context, StatusItem status) {
        this.context = context;
        this.status = status;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adapter_viewer, container, false);

        videoView = (VideoView) view.findViewById(R.id.video_view);
        photoView = (PhotoView) view.findViewById(R.id.img_status);
        playVideoLayout = (ViewGroup) view.findViewById(R.id.ll_play_video);
        previewLayout = (ViewGroup) view.findViewById(R.id.rl_preview);
        playerLayout = (ViewGroup) view.findViewById(R.id.ll_player);
        playButton = (ImageView) view.findViewById(R.id.img_play_video);

        if (status != null) {

            if (context != null) {
                RequestManager requestManager = Glide.with(context);

                String path = "";

                // Saved statuses are read from the save folder and the rest from the status
                // directory, with the file name appended directly.
                if (status.isSaved()){
                    path = App.getSaveFolderPath() + status.getFileName();
                } else {
                    path = App.getStatusDirectory() + status.getFileName();
                }
                // The preview is loaded for videos as well as images.
                requestManager.load(Uri.fromFile(new File(path))).into(photoView);
            }

            playerLayout.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);

            if (status.isVideo()){
                playVideoLayout.setVisibility(View.VISIBLE);

                if (context != null){
                    MediaController mediaController = new MediaController(context);
                    mediaController.setAnchorView(videoView);
                    videoView.setMediaController(mediaController);
                }
                String path = "";
                if (status.isSaved()){
                    path = App.getSaveFolderPath() + status.getFileName();
                } else {
                    path = App.getStatusDirectory() + status.getFileName();
                }

                Uri uri = Uri.parse(path);
                videoView.setVideoURI(uri);
                videoView.requestFocus();
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Looping is enabled once the player is prepared, so a started video
                        // repeats until stopVideo is called.
                        mp.setLooping(true);
                    }
                });
            } else
                playVideoLayout.setVisibility(View.GONE);

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only videos respond: the preview is swapped for the player and playback
                    // starts.
                    if (status.isVideo()){
                        playerLayout.setVisibility(View.VISIBLE);
                        previewLayout.setVisibility(View.GONE);

                        videoView.start();
                        videoView.resume();
                    }
                }
            });
        }

        return view;
    }
}
