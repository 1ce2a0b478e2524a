/*
 * Plays one audio file, named by the "song" extra, and shows that file's name. Playback starts as
 * soon as the screen opens. One MediaPlayer is created in onCreate, toggled by the play/pause
 * button and released in onDestroy. The completion listener sets the label back to "Play", so the
 * next tap calls start again.
 */
package slideshow.videotomp3.videotoaudioconverter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Plays the audio file whose path comes as the extra "song", with a play/pause control.
 */
public class PlayerView extends Activity {
    MediaPlayer player;
    Button play_pause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_view);
        // Reading the path with getExtras().getString fails when the activity is started without
        // extras, so callers must always put "song".
        String song = getIntent().getExtras().getString("song");
        TextView song_name = (TextView) findViewById(R.id.song_name);
        song_name.setText(new File(song).getName());
        play_pause = (Button) findViewById(R.id.play_pause);

        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play_pause.setText("Play");
            }
        });
        try {
            // setDataSource, prepare and start run in order on the main thread; prepare blocks
            // until the file is ready.
            player.setDataSource(song);
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e("", "Error" + e.getMessage());
            Toast.makeText(getApplicationContext(), "Can't play this file", Toast.LENGTH_SHORT).show();
            // When the source can't be opened, the button is disabled so no tap reaches a player
            // that was never prepared.
            play_pause.setEnabled(false);
        }

        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                    play_pause.setText("Play");
                } else {
                    // Reached both after a pause and after playback completes; for a completed
                    // player, start replays from the beginning.
                    player.start();
                    play_pause.setText("Pause");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release frees the player's native resources; after it the player must not be used again.
        player.release();
    }
}
