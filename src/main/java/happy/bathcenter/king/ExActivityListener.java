/*
 * Callback for the user's answer to an agree or disagree prompt.
 */
package happy.bathcenter.king;

public interface ExActivityListener {

    void onAgree();

    void onDisagree();
}
