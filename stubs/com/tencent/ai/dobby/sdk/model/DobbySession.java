// Stand-in for the assistant SDK's session object (com.tencent.ai.dobby.sdk.model.DobbySession),
// which is not served. Holds the id of one query session; callers read it as id or sessionId.
package com.tencent.ai.dobby.sdk.model;

public class DobbySession {
    public final String id;
    public final String sessionId;

    public DobbySession(String id) {
        this.id = id;
        this.sessionId = id;
    }
}
