/*
 * Receives what an asynTask fetched: the body text, or null when the fetch failed.
 */
package com.alnera.asyntask;

public interface AsyncResponse {
    void processFinish(String result);
}
