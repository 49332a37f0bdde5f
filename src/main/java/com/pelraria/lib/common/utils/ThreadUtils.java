package com.pelraria.lib.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the main thread, on one shared pool.
 */
public class ThreadUtils {

    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        pool.execute(task);
    }
}
