/*
 * Maps a value to the key it is grouped under.
 */
package com.torvalio.zjprod.vocabulary.helper.map;

public interface KeySort<K, V> {
    K getKey(V value);
}
