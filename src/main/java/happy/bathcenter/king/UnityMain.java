/*
 * Opens UnityPlayerActivity only when UnityApplication has no Unity activity recorded yet. In both
 * cases this activity finishes right away.
 */
package happy.bathcenter.king;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UnityMain extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (UnityApplication.mUnityActivity == null) {

            Intent in = new Intent(this, UnityPlayerActivity.class);
            startActivity(in);
            finish();
        } else {
            finish();
        }
    }
}
