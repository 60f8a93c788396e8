/*
 * Keeps a static reference that other code uses to reach the open player activity.
 */
package happy.bathcenter.king;

import android.app.Activity;
import android.app.Application;

public class UnityApplication extends Application {

    // The running Unity player activity, or null when none is open.
    public static Activity mUnityActivity;
}
