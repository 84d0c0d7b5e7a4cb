// Stand-in for com.google.firebase.storage.StorageReference (firebase-storage, not served by Maven
// Central). The app only declares an unused field of this type.
package com.google.firebase.storage;

public class StorageReference {
}
