package MTT;

/** Protocol struct of the movie server: one movie. */
public class Movie_Movie {
    public String posterUrl = "";
    public String name = "";
    /** 0 coming, 1 showing, 2 presale. */
    public int status = 0;
    public int wantCount = 0;
    public int ticketCount = 0;
    /** The rating out of 10, as text. */
    public String score = "";
    public String description = "";
    public String ticketUrl = "";
    public String detailUrl = "";
}
