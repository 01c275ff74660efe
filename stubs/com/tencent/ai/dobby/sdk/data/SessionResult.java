// Stand-in for the assistant SDK's result (com.tencent.ai.dobby.sdk.data.SessionResult), the
// other name of model.DobbyResult; both are stored in the same BaseCard field.
package com.tencent.ai.dobby.sdk.data;

import SmartAssistant.SemanticResponse;

import com.tencent.ai.dobby.sdk.model.DobbyResult;

public class SessionResult extends DobbyResult {
    public SessionResult(String domain, String intent, Object response, SemanticResponse semanticResponse) {
        super(domain, intent, response, semanticResponse);
    }
}
