package com.fyber.requesters;

/**
 * Stand-in for the Fyber SDK's request errors.
 */
public enum RequestError {
    UNKNOWN_ERROR
}
