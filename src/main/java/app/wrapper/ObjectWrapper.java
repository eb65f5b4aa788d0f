package app.wrapper;

import app.binder.BinderStub;

// Holds an object so it can be handed across the IObjectWrapper binder interface
public final class ObjectWrapper extends BinderStub {
    public final Object wrapped;

    /**
     * The descriptor string is passed to the stub, and the object is stored as given.
     */
    public ObjectWrapper(Object wrapped) {
        super( "com.google.android.gms.dynamic.IObjectWrapper", 1 );
        this.wrapped = wrapped;
    }

}
