package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.MusicResponse): the songs that answer a query, in play order. */
public class MusicResponse {
    public ArrayList<Song> songList = new ArrayList<Song>();

    /** One song: its name, its singer and where it plays from. */
    public static class Song {
        public String title = "";
        public String singer = "";
        public String url = "";
    }
}
