package MTT;

import java.util.ArrayList;

/** Protocol struct of the movie server: a list of movies. */
public class Movie_MovieRsp {
    public ArrayList<Movie_Movie> movies = new ArrayList<Movie_Movie>();
    public String moreUrl = "";
}
