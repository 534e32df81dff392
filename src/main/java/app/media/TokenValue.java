/*
 * Wraps a string token, and takes equality, hash code and string form from that token.
 */
package app.media;

public final class TokenValue implements TokenSource {
    public final String token;

    public TokenValue(String token) {
        this.token = token;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TokenValue)) {
            return false;
        }
        // A null token makes equals and hashCode throw NullPointerException.
        return this.token.equals(((TokenValue) obj).token);
    }

    @Override
    public final int hashCode() {

        return this.token.hashCode();
    }

    @Override
    public final String toString() {
        return this.token;
    }
}
