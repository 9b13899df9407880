package com.fyber;

import android.os.Handler;
import android.os.Looper;

import com.fyber.requesters.a.j;

/**
 * Stand-in for the Fyber SDK's entry point, with only what the requesters call.
 */
public final class Fyber {

    /**
     * Posts tasks on the main thread.
     */
    public static final MainThread a = new MainThread();

    private static final Configs CONFIGS = new Configs();

    public static Configs getConfigs() {
        return CONFIGS;
    }

    public static final class Configs {

        private final Results results = new Results();

        /**
         * @return the results delivered to the configs.
         */
        public Results d() {
            return results;
        }
    }

    /**
     * Keeps the last delivered success and failure with their options.
     */
    public static final class Results {
        public Object success;
        public Object failure;
        public j options;

        public void a(Object response, j options) {
            this.success = response;
            this.options = options;
        }

        public void b(Object response, j options) {
            this.failure = response;
            this.options = options;
        }
    }

    public static final class MainThread {

        public void b(Runnable task) {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
