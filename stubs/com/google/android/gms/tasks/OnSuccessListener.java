/* Stand-in for Play Services' OnSuccessListener (com.google.android.gms.tasks). */
package com.google.android.gms.tasks;

public interface OnSuccessListener {
    void onSuccess(Object result);
}
