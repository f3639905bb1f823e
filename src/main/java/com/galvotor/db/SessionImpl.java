package com.galvotor.db;

/**
 * Who is signed in and where: ids of the conference, the native app's conference, the user and the
 * exhibitor the user acts for (null when none).
 */
public class SessionImpl {
    /** The user id an anonymous session carries. */
    public static final long ANONYMOUS_USER_ID = -1L;

    /**
     * Boxed, so null can mean not set, e.g. no exhibitor.
     */
    private Long conferenceId;
    private Long nativeAppConferenceId;
    private Long userId;
    private Long exhibitorId;
    private String subdomain;

    public Long getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(Long conferenceId) {
        this.conferenceId = conferenceId;
    }

    public Long getNativeAppConferenceId() {
        return nativeAppConferenceId;
    }

    public void setNativeAppConferenceId(Long nativeAppConferenceId) {
        this.nativeAppConferenceId = nativeAppConferenceId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getExhibitorId() {
        return exhibitorId;
    }

    public void setExhibitorId(Long exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }

    /** True when no user is signed in or the user is the anonymous one. */
    public boolean isAnonymousUser() {
        // This compares by value after unboxing userId; the null check must come first or unboxing
        // throws NullPointerException.
        return userId == null || userId == ANONYMOUS_USER_ID;
    }
}
