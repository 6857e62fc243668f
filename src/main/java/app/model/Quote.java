/*
 * Immutable record of one joke: its id, its text, and the ids and names of its category and
 * author. The constructor sets every field once, and they are only read afterwards.
 */
package app.model;

import java.io.Serializable;

/**
 * One joke. Lists of quotes travel between screens as intent extras, so it is Serializable.
 */
public class Quote implements Serializable {

    private final String id;
    /**
     * The joke text. All_Inflater_Activity splits it at the first "<REVEAL>" marker into set-up
     * and punchline.
     */
    private final String quote;
    private final String categoryId;
    private final String categoryName;
    private final String authorId;
    private final String authorName;

    public Quote(String id, String quote, String categoryId, String categoryName, String authorId, String authorName) {
        this.id = id;
        this.quote = quote;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.authorId = authorId;
        this.authorName = authorName;
    }

    public String getId() {
        return id;
    }

    public String getQuote() {
        return quote;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }
}
