// Stand-in for firebase-iid's InstanceIdResult: Google's instance-ID service can't be had here.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getId();

    String getToken();
}
