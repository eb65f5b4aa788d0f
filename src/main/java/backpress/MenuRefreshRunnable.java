/*
 * Runnable bound to a HostActivity. Type 0 runs the superclass back handling through
 * callSuperOnBackPressed and serves as the back dispatcher's fallback. Any other type invalidates
 * the options menu so it is rebuilt.
 */
package backpress;

public final class MenuRefreshRunnable implements Runnable {
    public final int type;
    public final HostActivity host;

    public MenuRefreshRunnable(HostActivity host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public final void run() {
        int type = this.type;
        HostActivity activity = this.host;
        switch (type) {
            case 0:
                HostActivity.callSuperOnBackPressed(activity);
                break;
            default:
                activity.invalidateOptionsMenu();
                break;
        }
    }
}
