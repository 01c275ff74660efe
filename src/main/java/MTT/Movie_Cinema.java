package MTT;

/** Protocol struct of the movie server: one cinema. */
public class Movie_Cinema {
    public String url = "";
    public String name = "";
    public String address = "";
    /** The distance as shown. */
    public String distance = "";
}
