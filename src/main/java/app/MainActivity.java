/*
 * Sets up the game activity: it shows a plain view filled with the game_surface colour, reads the
 * raw ad_config resource as UTF-8 JSON and passes it to AdBridge.init. Back opens the exit dialog,
 * and the default back handling does not run.
 */
package app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.nativead.AdBridge;

import com.yzxx.tyhysj.nearme.gamecenter.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Scanner;

/**
 * Starts the game: a plain view stands in for the game's surface, and the ads get their config.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View surface = new View(this);
        surface.setBackgroundResource(R.color.game_surface);
        setContentView(surface);
        try (Scanner scanner = new Scanner(getResources().openRawResource(R.raw.ad_config), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // resource as one token.
            AdBridge.init(this, new JSONObject(scanner.useDelimiter("\\A").next()));
        } catch (JSONException e) {
            // Malformed config JSON stops onCreate with an unchecked exception, so the activity
            // does not start without ads.
            throw new IllegalStateException("bad ad config", e);
        }
    }

    @Override
    public void onBackPressed() {
        AdBridge.showExitDialog();
    }
}
