package com.bralefen.video.widget.sort;

import com.bralefen.video.model.SortModel;

import java.util.Comparator;

/**
 * Orders a sorted list by its index letter: "@" first, "#" (names that start with no letter) last,
 * the letters A-Z between; then by name.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		String a = letter(o1);
		String b = letter(o2);
		if (!a.equals(b)) {
			if ("@".equals(a) || "#".equals(b)) {
				return -1;
			}
			if ("#".equals(a) || "@".equals(b)) {
				return 1;
			}
			return a.compareTo(b);
		}
		String n1 = o1.getName() == null ? "" : o1.getName();
		String n2 = o2.getName() == null ? "" : o2.getName();
		return n1.compareTo(n2);
	}

	private static String letter(SortModel m) {
		String s = m.getSortLetters();
		return s == null || s.isEmpty() ? "#" : s.substring(0, 1).toUpperCase();
	}
}
