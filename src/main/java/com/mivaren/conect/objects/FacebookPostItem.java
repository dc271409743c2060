/*
 * Holds one social post with its text, media, links and date, plus lists of likes and comments
 * built from the nested Likes and Comments records. The constructor takes every field at once, and
 * getters only read fields back. The likes and comments lists have no getter, so they are read or
 * replaced through the public fields.
 */
package com.mivaren.conect.objects;

import java.util.List;

public class FacebookPostItem {
    public String id, message, picture, link, name, description, postLink, date;


    public List<Likes> likes;
    public List<Comments> comments;


    /**
     * The parameter order differs from the field order: name and description come before link, and
     * date before postLink. Swapping arguments of the same String type compiles silently. The
     * lists are stored as references, so later changes to a passed list show up in this item.
     */
    public FacebookPostItem(String id, String message, String picture, String name, String description,
                            String link, String date, String postLink, List<Likes> likes, List<Comments> comments) {

        this.id = id;
        this.message = message;
        this.picture = picture;
        this.name = name;
        this.description = description;
        this.link = link;
        this.date = date;
        this.postLink = postLink;
        this.likes = likes;
        this.comments = comments;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getPicture() {
        return picture;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getDate() {
        return date;
    }

    public String getPostLink() {
        return postLink;
    }

    /**
     * One comment on the post, with its id, author name and text.
     */
    public static class Comments {

        public String id, name, message;

        public Comments(String id, String name, String message) {
            this.id = id;
            this.name = name;
            this.message = message;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * One like on the post, with its id, a name and a picture string kept in pics.
     */
    public static class Likes {

        public String id, name, pics;


        public Likes(String id, String name, String pics) {
            this.id = id;
            this.name = name;
            this.pics = pics;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getPics() {
            return pics;
        }
    }


}
