// Stand-in for the assistant SDK's session (com.tencent.ai.dobby.sdk.data.Session), the other
// name of model.DobbySession; both are stored in the same BaseCard field.
package com.tencent.ai.dobby.sdk.data;

import com.tencent.ai.dobby.sdk.model.DobbySession;

public class Session extends DobbySession {
    public Session(String id) {
        super(id);
    }
}
