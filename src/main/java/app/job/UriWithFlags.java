/*
 * Immutable value that pairs a Uri with int flags; equals and hashCode both use the two fields, so
 * instances work as map keys or set elements.
 */
package app.job;

import android.net.Uri;

import androidx.annotation.NonNull;

public final class UriWithFlags {
    private final Uri uri;
    private final int flags;

    public UriWithFlags(@NonNull Uri uri, int flags) {
        // A null Uri is rejected here, so equals and hashCode can dereference uri without checking
        // it.
        if (uri == null) {
            throw new IllegalArgumentException("URI must not be null.");
        } else {
            this.uri = uri;
            this.flags = flags;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof UriWithFlags)) {
            return false;
        } else {
            UriWithFlags other = (UriWithFlags) o;
            return this.flags == other.flags && this.uri.equals(other.uri);
        }
    }

    public int getFlags() {
        return this.flags;
    }

    public Uri getUri() {
        return this.uri;
    }

    @Override
    public int hashCode() {
        // Equal objects share uri and flags, so this XOR gives them equal hashes.
        return this.uri.hashCode() ^ this.flags;
    }
}
