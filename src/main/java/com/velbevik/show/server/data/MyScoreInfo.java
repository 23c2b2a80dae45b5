/*
 * Holds a single int score. URLDecode does nothing because there is no text to decode.
 */
package com.velbevik.show.server.data;

public class MyScoreInfo {

	private int score;

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void URLDecode() {
	}
}
