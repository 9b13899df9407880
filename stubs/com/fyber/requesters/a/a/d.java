package com.fyber.requesters.a.a;

/**
 * Stand-in for the Fyber SDK's response.
 *
 * @param <T> the type of the result.
 */
public class d<T> {

    private final int status;
    private final T result;

    /**
     * @param status 0 for success, 1 for failure.
     * @param result the result of the request.
     */
    public d(int status, T result) {
        this.status = status;
        this.result = result;
    }

    public T a() {
        return result;
    }

    public int d() {
        return status;
    }
}
