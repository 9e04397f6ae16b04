/*
 * Stand-in for the app store's core library 1.x (not served by any registry here).
 */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
