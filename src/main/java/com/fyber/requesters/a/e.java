package com.fyber.requesters.a;

import android.os.Handler;

import com.fyber.Fyber;
import com.fyber.requesters.Callback;
import com.fyber.requesters.RequestError;

/**
 * A utility class for implementing a requester.
 * <p/>
 * A requester can {@linkplain #a(RequestError) notify about errors}, {@linkplain #a(com.fyber.requesters.a.a.d) dispatch the results from a response},
 * or {@linkplain #c(Object) deliver the results} and {@linkplain #d(Object) failure} directly.
 * </p>
 *
 * @param <U> The type of object returned on success.
 * @param <V> The type of object returned on failure.
 */
public abstract class e<U, V> {

    /**
     * Holds a reference to the list of valid callback types.
     * <p/>
     * A valid callback has to have the same class, or subclass the member callback types in this array.
     *
     * @see #a()
     */
    protected final Class<? extends Callback>[] b;

    /**
     * The {@link Handler handler} to post the callbacks on.
     */
    protected Handler d;

    /**
     * The callback this requester notifies on errors and events.
     */
    protected Callback c;

    /**
     * Options used by the requester when delivering results.
     */
    private j options;

    /**
     * A <code>varargs</code> constructor.
     *
     * @param callbackTypes the list of valid callback objects to set in the internal array.
     * @see #b
     */
    public e(Class<? extends Callback>... callbackTypes) {
        super();
        // The array is kept as passed; a() matches the callback against it, so an empty list
        // accepts no callback.
        this.b = callbackTypes;
    }

    /**
     * Sets the handler for the requester, all of the event callbacks will be posted on this handler.
     *
     * @param handler instance to set on the requester.
     * @return the requester.
     */
    public final e<U, V> a(final Handler handler) {
        this.d = handler;
        return this;
    }

    /**
     * Sets the callback this requester will use.
     *
     * @param callback the callback for this requester.
     * @return the requester itself.
     */
    public final e<U, V> a(final Callback callback) {
        this.c = callback;
        return this;
    }

    /**
     * Copies the {@linkplain #c callback object} from the requester <code>other</code> to this requester.
     *
     * @param other the requester to copy the callback object from.
     * @return the requester itself.
     */
    public final e<U, V> a(final e other) {
        // Only the callback is copied; handler, options and callback types stay as they were.
        this.c = other.c;
        return this;
    }

    /**
     * Sets the options used when delivering results.
     *
     * @param options the options to set.
     * @return the requester itself.
     */
    public final e<U, V> a(final j options) {
        this.options = options;
        return this;
    }

    /**
     * Notifies about a new error on the handler thread.
     *
     * @param error the error to notify about.
     * @see #c
     * @see #d
     */
    public final void a(final RequestError error) {
        post(new com.fyber.utils.d() {
            @Override
            public void a() {
                // c is read when the task runs, not when it is posted, so it must be non-null by
                // then.
                e.this.c.onRequestError(error);
            }
        });
    }

    /**
     * Delivers the successful result instance.
     * <p/>
     * If enabled by the options, the result is first passed to the configs, then a notification through {@link #b(Object)} is posted on the handler thread.
     *
     * @param response the instance of the response.
     * @see #c
     * @see #d
     */
    public final void c(final U response) {
        // options must be set through a(j) before delivering; the configs step runs synchronously
        // on the calling thread, before the notification is posted.
        if (options.c()) {
            Fyber.getConfigs().d().a(response, options);
        }
        post(new com.fyber.utils.d() {
            @Override
            public void a() {
                e.this.b(response);
            }
        });
    }

    /**
     * Delivers the result instance of a failed request.
     * <p/>
     * If enabled by the options, the result is first passed to the configs, then a notification through {@link #a(Object)} is posted on the handler thread.
     *
     * @param response the instance of the response.
     * @see #c
     * @see #d
     */
    public final void d(final V response) {
        // Same order as c(U): configs first on the caller's thread, then the posted callback.
        if (options.c()) {
            Fyber.getConfigs().d().b(response, options);
        }
        post(new com.fyber.utils.d() {
            @Override
            public void a() {
                e.this.a(response);
            }
        });
    }

    /**
     * A valid <code>response</code> to dispatch the result for.
     *
     * @param response The particular response to dispatch the result.
     */
    public final void a(final com.fyber.requesters.a.a.d<?> response) {
        post(new com.fyber.utils.d() {
            @Override
            public void a() {
                // d() selects the branch: 0 delivers a() as success U, 1 as failure V. The casts
                // are unchecked, so a wrong type only fails inside b or a.
                switch (response.d()) {
                    case 0:
                        e.this.b((U) response.a());
                        break;
                    case 1:
                        e.this.a((V) response.a());
                        break;
                    default:
                        // Should not get here
                        e.this.c.onRequestError(RequestError.UNKNOWN_ERROR);
                        break;
                }
            }
        });
    }

    /**
     * Checks to see if <code>callback</code> is of one of the given types in <code>callbackTypes</code>
     *
     * @return <code>true</code> if the <code>callback</code> is of the appropriate type, <code>false</code> otherwise.
     */
    public final boolean a() {
        if (c != null) {
            for (Class<? extends Callback> type : b) {
                // isAssignableFrom accepts the listed type itself or any subclass or
                // implementation of it.
                if (type.isAssignableFrom(c.getClass())) {
                    return true;
                }
            }
        }

        // Also false when no callback is set.
        return false;
    }

    /**
     * Posts a task to the handler, or through the application instance {@linkplain Fyber#getConfigs() configs} when no handler is set.
     *
     * @param task the instance of the task to post.
     * @see #d
     */
    private void post(final com.fyber.utils.d task) {
        // Without a handler, tasks are passed to Fyber.a.b instead.
        if (d != null) {
            d.post(task);
        } else {
            Fyber.getConfigs();
            Fyber.a.b(task);
        }
    }

    /**
     * Method to be implemented by an extending requester, called with the result of a failed request.
     *
     * @param response
     *            The result instance retrieved after the request.
     */
    protected abstract void a(V response);

    /**
     * Method to be implemented by an extending requester, called with the result of a successful request.
     *
     * @param response	The result instance retrieved after the request.
     */
    protected abstract void b(U response);
}
