/*
 * Renders a small checkerboard and samples single pixels to check both the colour order and the
 * cells cut off at the right edge.
 */
package com.talrovan.magiceraser.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Robolectric really paint the bitmap, so getPixel returns the drawn
 * colours.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckerboardUtilTest {

    /** Cells alternate from light gray at the top-left, and the partial cells at the edges are painted too. */
    @Test
    public void alternatesCellsUpToTheEdges() {
        // With 30 px cells, a width of 100 gives column starts at 0, 30, 60 and 90, and the last
        // column is only 10 px wide. A height of 70 gives row starts at 0, 30 and 60.
        Bitmap board = CheckerboardUtil.createCheckerboard(30f, 100, 70);

        assertEquals(100, board.getWidth());
        assertEquals(70, board.getHeight());
        assertEquals(Color.LTGRAY, board.getPixel(0, 0));
        assertEquals(Color.WHITE, board.getPixel(30, 0));
        assertEquals(Color.WHITE, board.getPixel(0, 30));
        // Pixel (45, 45) lies in column 1, row 1. Like (0, 0), it is a cell where column and row
        // are both even or both odd, so it is light gray.
        assertEquals(Color.LTGRAY, board.getPixel(45, 45));
        // Pixel (99, 0) lies in the partial column 3 on row 0, an odd mix, so it is white.
        assertEquals(Color.WHITE, board.getPixel(99, 0));
        // Pixel (99, 45) lies in column 3, row 1, so both are odd and the pixel is light gray.
        assertEquals(Color.LTGRAY, board.getPixel(99, 45));
    }
}
