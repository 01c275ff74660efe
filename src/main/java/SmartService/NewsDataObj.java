package SmartService;

/** Protocol struct of the assistant server (SmartService.NewsDataObj); its fields are read by views not yet in the build. */
public class NewsDataObj {
}
