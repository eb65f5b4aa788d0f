package app.wrapper;

import com.google.android.gms.dynamic.IObjectWrapper;

// Holds an object so it can be handed across the IObjectWrapper binder interface
public final class ObjectWrapper extends IObjectWrapper.Stub {
    public final Object wrapped;

    /**
     * The descriptor string is passed to the stub, and the object is stored as given.
     */
    public ObjectWrapper(Object wrapped) {
        super();
        this.wrapped = wrapped;
    }

}
