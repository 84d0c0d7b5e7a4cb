// Stand-in for com.firebase.client.DataSnapshot (the legacy Firebase client): one child's value as
// handed to a ChildEventListener. Only the members the app calls.
package com.firebase.client;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> type) {
        return type.cast(value);
    }
}
