package app.regions;

/** The dimension ids of {@link MenuResIds} under the name some pages use. */
public class menu extends MenuResIds {
}
