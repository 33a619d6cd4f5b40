/*
 * Orders strings alphabetically ignoring case, so "apple" sorts before "Banana".
 */
package com.torvalio.zjprod.vocabulary.helper.pingyin;

import java.util.Comparator;

/**
 * 排序的实现
 *
 */
public class LanguageComparator_EN implements Comparator<String>{

	//忽略大小写比较
	@Override
	public int compare(String lhs, String rhs) {
		return lhs.compareToIgnoreCase(rhs);
	}
}
