// Stand-in for the assistant SDK's answer object (com.tencent.ai.dobby.sdk.model.DobbyResult),
// which is not served. It carries the domain and intent of the answer and the protocol struct
// it wraps. The SDK reports domain/intent also as from-page/from-id and report key/value.
package com.tencent.ai.dobby.sdk.model;

import SmartAssistant.SemanticResponse;

public class DobbyResult {
    private final String domain;
    private final String intent;
    private final Object response;
    private final SemanticResponse semanticResponse;

    public DobbyResult(String domain, String intent, Object response, SemanticResponse semanticResponse) {
        this.domain = domain;
        this.intent = intent;
        this.response = response;
        this.semanticResponse = semanticResponse;
    }

    public String getDomain() {
        return domain;
    }

    public String getIntent() {
        return intent;
    }

    public String getFromPage() {
        return domain;
    }

    public String getFromId() {
        return intent;
    }

    public String getReportKey() {
        return domain;
    }

    public String getReportValue() {
        return intent;
    }

    public Object getResponse() {
        return response;
    }

    public SemanticResponse getSemanticResponse() {
        return semanticResponse;
    }
}
