package com.tencent.mtt.external.explorerone.camera.circle;

import java.util.ArrayList;

/**
 * Protocol struct of the circle servant: a post's detail. post is the post as a card shows it (its
 * text, pictures, author, time and counts); postInfo the same post as the publisher reads it back
 * (its pictures and poster).
 */
public class GetPostDetailRsp {
    public int result;
    public int praiseCount;
    public Post post;
    public PostInfo postInfo;

    public static class Post {
        public String postId = "";
        public Content content;
        public Author author;
        /** Microseconds since 1970. */
        public long createTime;
        public int praiseCount;
        public int commentCount;
    }

    public static class Content {
        public String text = "";
        public ArrayList<Picture> pictures = new ArrayList<Picture>();
    }

    public static class Picture {
        public String url = "";
    }

    public static class Author {
        public String nickname = "";
        public String avatarUrl = "";
    }

    public static class PostInfo {
        public Content content;
        public UserInfo userInfo;
    }

    public static class UserInfo {
        public String nickName = "";
        public String headUrl = "";
    }
}
