/*
 * Names the preference namespaces and scopes them to the current conference; subclasses supply the
 * Prefs store behind each namespace.
 */
package com.galvotor.db.prefs;

public abstract class PrefsManager {

    public static final String NAMESPACE_GLOBAL = "GLOBAL";
    public static final String NAMESPACE_TRANSLATIONS = "TRANSLATIONS";
    public static final String NAMESPACE_CONFERENCE = "CONFERENCE";
    public static final String NAMESPACE_ACTION_TYPE_SETTINGS = "ACTION_TYPE_SETTINGS";

    /**
     * Null until set, and while it is null namespaces are not scoped to a conference.
     */
    private Long conferenceId;

    public void setConferenceId(Long conferenceId) {
        this.conferenceId = conferenceId;
    }

    /**
     * GLOBAL is returned unchanged; any other namespace gets "_" and the conference id appended,
     * so "CONFERENCE" with id 12 becomes "CONFERENCE_12". A null argument throws a
     * NullPointerException.
     */
    public String namespace(String namespace) {

        if(namespace.equals(NAMESPACE_GLOBAL))
            return namespace;

        if(conferenceId != null)
            namespace += "_" + conferenceId;

        return namespace;
    }

    public abstract Prefs getPrefs(String namespace);
}
