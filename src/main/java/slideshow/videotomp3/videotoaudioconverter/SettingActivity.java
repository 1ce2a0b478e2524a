/*
 * Shows the folder where converted MP3s are written, with a back button that behaves like the
 * system back key.
 */
package slideshow.videotomp3.videotoaudioconverter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

/**
 * Settings screen: tells where converted files are saved.
 */
public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        TextView folder = (TextView) findViewById(R.id.folder);
        // Builds the same path that VideoSelection creates before encoding: the external storage
        // root, the folder_name string, then "music".
        folder.setText("Converted files are saved in:\n" + Environment.getExternalStorageDirectory()
                + "/" + getResources().getString(R.string.folder_name) + "/music");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
