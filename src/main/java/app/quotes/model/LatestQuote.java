/*
 * Immutable row of the latest-jokes table holding an id, the joke text and a name, each fixed by
 * the constructor and exposed through a getter.
 */
package app.quotes.model;

/**
 * A row of the latest-jokes table: id, text and name.
 */
public class LatestQuote {

    private final String id;
    private final String quote;
    private final String name;

    public LatestQuote(String id, String quote, String name) {
        this.id = id;
        this.quote = quote;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getQuote() {
        return quote;
    }

    public String getName() {
        return name;
    }
}
