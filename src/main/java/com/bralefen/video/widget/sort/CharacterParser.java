package com.bralefen.video.widget.sort;

import android.icu.text.Transliterator;

/**
 * Spells names in lower-case Latin letters (Chinese characters as their pinyin, without tones), so
 * that lists can be sorted and searched by letter.
 */
public class CharacterParser {

	private static CharacterParser instance;

	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	public String getPinyin(String text) {
		if (text == null) {
			return "";
		}
		return transliterator.transliterate(text).replace(" ", "");
	}
}
