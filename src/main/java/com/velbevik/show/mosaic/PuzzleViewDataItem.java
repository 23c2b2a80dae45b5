package com.velbevik.show.mosaic;

import android.graphics.Bitmap;

/**
 * One element of a collage template, read by TemplateLoadThread from the template's
 * template.xml. Type 0 is a photo slot (imageType 0 polygon, 1 mask bitmap, 2 rounded rectangle),
 * type 1 a foreground bitmap, type 2 a filled rounded rectangle and type 3 a filled polygon.
 * Positions and sizes are in the 720x960 canvas.
 */
class PuzzleViewDataItem {

    private int index;

    private int type;

    private int imageType;

    private int x;

    private int y;

    private int width;

    private int height;

    private int cornerradius;

    private int[] xPoints;

    private int[] yPoints;

    private String fill;

    private Bitmap bitmap;

    int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    int getImageType() {
        return imageType;
    }

    void setImageType(int imageType) {
        this.imageType = imageType;
    }

    int getX() {
        return x;
    }

    void setX(int x) {
        this.x = x;
    }

    int getY() {
        return y;
    }

    void setY(int y) {
        this.y = y;
    }

    int getWidth() {
        return width;
    }

    void setWidth(int width) {
        this.width = width;
    }

    int getHeight() {
        return height;
    }

    void setHeight(int height) {
        this.height = height;
    }

    int getCornerradius() {
        return cornerradius;
    }

    void setCornerradius(int cornerradius) {
        this.cornerradius = cornerradius;
    }

    int[] getxPoints() {
        return xPoints;
    }

    void setxPoints(int[] xPoints) {
        this.xPoints = xPoints;
    }

    int[] getyPoints() {
        return yPoints;
    }

    void setyPoints(int[] yPoints) {
        this.yPoints = yPoints;
    }

    String getFill() {
        return fill;
    }

    void setFill(String fill) {
        this.fill = fill;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
