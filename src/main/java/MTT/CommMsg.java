package MTT;

/** A message pushed by the server. */
public class CommMsg {
}
