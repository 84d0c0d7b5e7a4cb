// Stand-in for com.google.android.gms.cast.CastRemoteDisplayLocalService (play-services-cast, not
// served by Maven Central). Plain: no cast session is ever running, so getInstance() gives null.
package com.google.android.gms.cast;

public class CastRemoteDisplayLocalService {

    public static CastRemoteDisplayLocalService getInstance() {
        return null;
    }
}
