/*
 * Application subclass that keeps one process-wide key-to-object map, so any component that
 * reaches the application object can store, read and remove shared objects.
 */
package ru.norvolin.taltalor.networksettings;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class NetworkSettingsApplication extends Application {

    private Map mObjectStore;


    @Override
    public void onCreate() {
        // The map is created here; until this runs, each store method returns null and stores
        // nothing.
        mObjectStore = new HashMap();
        super.onCreate();
    }

    public Object getFromStore( String key ){
        return mObjectStore != null ? mObjectStore.get( key ) : null;
    }

    public Object addToStore( String key, Object value ){
        return mObjectStore != null ? mObjectStore.put( key, value ) : null;
    }

    public Object deleteFromStore( String key ){
        return mObjectStore != null ? mObjectStore.remove( key ) : null;
    }

}
