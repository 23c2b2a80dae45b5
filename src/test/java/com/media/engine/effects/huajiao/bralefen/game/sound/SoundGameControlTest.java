/*
 * Checks that SoundGameControl.checkBgBeans extends a ground row that stops short of the screen,
 * so that its last tile reaches the right edge. The control gets a 720 x 1280 screen and a
 * one-tile ground template, and it is started before the check.
 */
package com.media.engine.effects.huajiao.bralefen.game.sound;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class SoundGameControlTest {

    /**
     * Sets only the three fields the edge test adds up: position, image width and anchor offset.
     */
    private static SoundGameItemBean tile(int x, int width, int offsetX) {
        SoundGameItemBean tile = new SoundGameItemBean();
        tile.desPositionX = x;
        tile.desImageWidth = width;
        tile.anchorOffsetX = offsetX;
        return tile;
    }

    @Test
    public void groundRowOfTwoTilesIsFilledToTheScreenEdge() {
        SoundGameBean game = new SoundGameBean();
        game.mGroundBg = new ArrayList<SoundGameItemBean>(Arrays.asList(tile(0, 200, 0)));
        SoundGameControl control = new SoundGameControl(game, 720, 1280);
        control.onGameStart();
        // two tiles ending at 300 and 500: the row stops short of the 720 px screen
        List<SoundGameItemBean> ground = new ArrayList<SoundGameItemBean>(Arrays.asList(tile(0, 300, 0), tile(300, 200, 0)));

        control.checkBgBeans(ground, 720);

        SoundGameItemBean last = ground.get(ground.size() - 1);
        // the tiles have just scrolled left by one step (720 / 100 px)
        assertTrue(last.desPositionX + last.desImageWidth + last.anchorOffsetX + 720 / 100 >= 720);
    }
}
