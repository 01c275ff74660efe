package SmartAssistant;

/** Protocol struct of the assistant server (SmartAssistant.SemanticResponse): the fields the cards read. */
public class SemanticResponse {
}
