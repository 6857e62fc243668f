/*
 * Holds one favorite row (the quote id qid, its text and its author), set by a constructor or the
 * setters and read by FavoriteDbHelper for inserts, deletes and searches.
 */
package app.db;

public class FavoriteQuote {

    private String quotes;
    private String qid;
    private String author;

    public FavoriteQuote() {
    }

    /**
     * Sets only qid, which is all deleteFavorite reads.
     */
    public FavoriteQuote(String id) {
        qid = id;
    }

    public FavoriteQuote(String id, String auth, String quote) {
        qid = id;
        author = auth;
        quotes = quote;

    }

    public String getQuotes() {
        return quotes;
    }

    public String getQid() {
        return qid;
    }

    public String getAuthor() {
        return author;
    }

    public void setId(int id) {

    }

    public void setQuotes(String q) {
        this.quotes = q;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setAuthor(String auth) {
        this.author = auth;
    }
}
