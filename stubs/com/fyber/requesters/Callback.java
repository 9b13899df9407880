package com.fyber.requesters;

/**
 * Stand-in for the Fyber SDK's base of request callbacks.
 */
public interface Callback {

    void onRequestError(RequestError error);
}
