package MTT;

import java.util.ArrayList;

/** Protocol struct of the movie server: the cinemas near the user. */
public class Movie_CinemaRsp {
    public ArrayList<Movie_Cinema> cinemas = new ArrayList<Movie_Cinema>();
    public String moreUrl = "";
}
