/*
 * While it is alive, the activity registers itself in UnityApplication.mUnityActivity and shows a
 * single view with one colour.
 */
package happy.bathcenter.king;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the Unity player activity: the Unity engine is not part of this project, so a plain
 * solid-colour view takes the place of the game.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be undone in onDestroy, or the static field would keep a destroyed activity alive.
        UnityApplication.mUnityActivity = this;
        View player = new View(this);
        player.setBackgroundColor(Color.rgb(0, 96, 160));
        setContentView(player);
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still points here, so an instance that registered later is
        // not wiped out.
        if (UnityApplication.mUnityActivity == this) {
            UnityApplication.mUnityActivity = null;
        }
        super.onDestroy();
    }
}
