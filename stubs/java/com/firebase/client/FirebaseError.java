// Stand-in for com.firebase.client.FirebaseError (the legacy Firebase client): the type of
// ChildEventListener.onCancelled's argument; the in-process stand-in never cancels.
package com.firebase.client;

public class FirebaseError {
}
