package com.facebook;

/**
 * Stand-in for the Facebook SDK's Profile: id and name of the logged-in user (set by the
 * LoginManager stand-in).
 */
public final class Profile {
    private static volatile Profile sCurrentProfile;

    private final String mId;
    private final String mName;

    public Profile(String id, String name) {
        mId = id;
        mName = name;
    }

    public static Profile getCurrentProfile() {
        return sCurrentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        sCurrentProfile = profile;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
