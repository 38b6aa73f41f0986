/*
 * A key that feeds its identity into a MessageDigest and must define equals and hashCode, so equal
 * keys match in hashed lookups.
 */
package app.transform;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public interface CacheKey {

    void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException;

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
