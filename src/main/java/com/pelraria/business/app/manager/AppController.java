/*
 * A single process-wide Observable that turns integer state codes, or prepared AppEvent objects,
 * into observer notifications. Publishing posts a runnable to MainHandler, so observers are
 * notified inside that runnable rather than on the caller's thread, with the event passed as the
 * notifyObservers argument.
 */
package com.pelraria.business.app.manager;

import com.pelraria.business.app.bean.AppEvent;
import com.pelraria.lib.common.utils.MainHandler;

import java.util.Observable;

public class AppController extends Observable {

    private static AppController instance;

    private AppController() {
    }

    public static AppController getInstance() {
        if (instance == null) {
            // Re-checks inside the class lock so two racing first callers do not both construct an
            // instance.
            synchronized (AppController.class) {
                if (instance == null) {
                    instance = new AppController();
                }
            }
        }
        return instance;
    }

    public void publishState(int what) {
        AppEvent state = new AppEvent();
        state.setType(what);
        publish(state);
    }

    public void publish(final AppEvent state) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Observable skips notification unless setChanged is called before each
                // notifyObservers.
                setChanged();
                notifyObservers(state);
            }
        });
    }
}
