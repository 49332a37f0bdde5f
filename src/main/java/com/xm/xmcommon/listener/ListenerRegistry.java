package com.xm.xmcommon.listener;

import com.xm.xmcommon.install.InstallListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The install listeners; the app adds to the list that getListeners returns.
 */
public class ListenerRegistry {

    private static final ListenerRegistry instance = new ListenerRegistry();

    private final List<InstallListener> listeners = new CopyOnWriteArrayList<>();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public List<InstallListener> getListeners() {
        return listeners;
    }
}
