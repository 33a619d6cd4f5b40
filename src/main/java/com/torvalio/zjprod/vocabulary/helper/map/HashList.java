/*
 * Groups values by the key KeySort derives from each one, with one list per key in map and each
 * distinct key held once in keyArr. Index getters resolve through keyArr, so group order is
 * insertion order until sortKeyComparator reorders it.
 */
package com.torvalio.zjprod.vocabulary.helper.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 按键分组的列表：每个值由KeySort得到键，相同键的值放在一组，键按加入顺序或排序后的顺序排列
 */
public class HashList<K, V> {
    private final KeySort<K, V> keySort;
    private final List<K> keyArr = new ArrayList<K>();
    private final HashMap<K, List<V>> map = new HashMap<K, List<V>>();

    public HashList(KeySort<K, V> keySort) {
        this.keySort = keySort;
    }

    public void add(V value) {
        K key = keySort.getKey(value);
        List<V> values = map.get(key);
        if (values == null) {
            values = new ArrayList<V>();
            map.put(key, values);
            // Only new keys are appended; after sortKeyComparator, keys added later land at the
            // end, outside the sorted order.
            keyArr.add(key);
        }
        values.add(value);
    }

    public void sortKeyComparator(Comparator<K> comparator) {
        Collections.sort(keyArr, comparator);
    }

    //键的个数，即组数
    public int size() {
        return keyArr.size();
    }

    public K getKey(int keyIndex) {
        return keyArr.get(keyIndex);
    }

    /**
     * Returns the stored group list itself, so changes made to it alter this HashList.
     */
    public List<V> getValueListIndex(int keyIndex) {
        return map.get(keyArr.get(keyIndex));
    }

    public V getValueIndex(int keyIndex, int valueIndex) {
        return getValueListIndex(keyIndex).get(valueIndex);
    }

    //键的位置，没有该键时返回-1
    public int indexOfKey(K key) {
        return keyArr.indexOf(key);
    }
}
