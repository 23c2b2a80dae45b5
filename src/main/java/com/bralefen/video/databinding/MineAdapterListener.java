package com.bralefen.video.databinding;

import java.util.ArrayList;

/**
 * The Me tab behind its video grid: a tapped video opens the player on the list at that position.
 */
public interface MineAdapterListener {
	void openPlayer(ArrayList videos, int position);
}
