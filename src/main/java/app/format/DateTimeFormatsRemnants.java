/*
 * Remnants of DateTimeFormats, left out of the build (pom <excludes>): the abstract result
 * callback of a library class merged into it, whose parameter type no pinned library has. No job
 * calls it, so its lines are kept here unchanged.
 */
package app.format;

import callbacks.CallbackStack;

abstract class DateTimeFormatsRemnants {
    /**
     * Subclasses receive the result as a CallbackStack; having no body, it must be implemented by
     * every concrete subclass.
     */
    public abstract void onResult(final CallbackStack value);
}
