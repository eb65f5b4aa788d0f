/*
 * Remnants of CallbackDispatcher, left out of the build (pom <excludes>): mode 1, a copy of
 * ViewPager2's FragmentStateAdapter lifecycle enforcer, whose class the pinned library keeps
 * package-private. No job reaches it, so its lines are kept here unchanged.
 */
package app.listener;

import adapter.LifecycleEnforcer;

final class CallbackDispatcherRemnants {
    /**
     * target is cast to LifecycleEnforcer only in mode 1, so in other modes it may hold any type.
     */
    Object target;

    void onPageScrollStateChanged(int mode) {
        // Any mode other than 1 matches no case and leaves target untouched.
        switch (mode) {
            // In mode 1, updateMaxLifecycle(false) runs on every scroll-state change and on every
            // page selection.
            case 1:
                ((LifecycleEnforcer) target).updateMaxLifecycle(false);


                break;
        }
    }

    /**
     * Receives no page position, so in mode 1 the update is the same whichever page is selected.
     */
    void onPageSelected(int mode) {
        switch (mode) {
                break;
            case 1:
                ((LifecycleEnforcer) target).updateMaxLifecycle(false);

        }
    }
}
