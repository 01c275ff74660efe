package app.regions;

/** The colour ids of {@link ToolbarResIds} under the name some pages use. */
public class theme extends ToolbarResIds {
}
