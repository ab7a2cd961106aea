/*
 * Stand-in for Google Play services' OnCompleteListener (Google's repository only): told once a
 * Task is complete.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
