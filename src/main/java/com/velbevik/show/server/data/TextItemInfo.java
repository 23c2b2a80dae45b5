/*
 * One text slot of a template. The server supplies its type, a rect string, a default word, font
 * sizes, colour strings, alignment and stroke settings, and transient fields beside these keep
 * layout and editing state. URLDecode touches only the four server strings, so the transient
 * layout fields are never overwritten by it and can be set before or after decoding.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class TextItemInfo {

	private int type;
	/**
	 * Kept as a string and not parsed in this class; any rectangle numbers must be read out of it
	 * by the caller.
	 */
	private String rect;
	private String defaultword;
	/**
	 * font and minfont arrive as ints. defaultTextSize and minTextSize below are separate fields,
	 * and nothing in this class derives them from these two.
	 */
	private int font;
	private int minfont;
	private String color;
	private int textalignment;
	private int stroke;
	private String strokecolor;
	private int strokewidth;
	/**
	 * This field and every field after it are transient, so standard Java serialization skips
	 * them. Each starts at zero or null and changes only through its own setter.
	 */
	private transient int defaultTextSize;
	private transient int minTextSize;
	private transient int curTextSize;
	/**
	 * An int, unlike the color string above; nothing in this class converts one into the other.
	 */
	private transient int textColor;
	private transient int textLineCounts;
	private transient int wordToLeftTopX;
	private transient int wordToLeftTopY;
	private transient int defaultTextRectWidth;
	private transient int defaultTextRectHeight;
	/**
	 * curWordString and editWordString start null and are independent of defaultword, which
	 * changes only through setDefaultword or URLDecode.
	 */
	private transient String curWordString;
	private transient String editWordString;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRect() {
		return rect;
	}

	public void setRect(String rect) {
		this.rect = rect;
	}

	public String getDefaultword() {
		return defaultword;
	}

	public void setDefaultword(String defaultword) {
		this.defaultword = defaultword;
	}

	public int getFont() {
		return font;
	}

	public void setFont(int font) {
		this.font = font;
	}

	public int getMinfont() {
		return minfont;
	}

	public void setMinfont(int minfont) {
		this.minfont = minfont;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getTextalignment() {
		return textalignment;
	}

	public void setTextalignment(int textalignment) {
		this.textalignment = textalignment;
	}

	public int getStroke() {
		return stroke;
	}

	public void setStroke(int stroke) {
		this.stroke = stroke;
	}

	public String getStrokecolor() {
		return strokecolor;
	}

	public void setStrokecolor(String strokecolor) {
		this.strokecolor = strokecolor;
	}

	public int getStrokewidth() {
		return strokewidth;
	}

	public void setStrokewidth(int strokewidth) {
		this.strokewidth = strokewidth;
	}

	public int getDefaultTextSize() {
		return defaultTextSize;
	}

	public void setDefaultTextSize(int defaultTextSize) {
		this.defaultTextSize = defaultTextSize;
	}

	public int getMinTextSize() {
		return minTextSize;
	}

	public void setMinTextSize(int minTextSize) {
		this.minTextSize = minTextSize;
	}

	public int getCurTextSize() {
		return curTextSize;
	}

	public void setCurTextSize(int curTextSize) {
		this.curTextSize = curTextSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextLineCounts() {
		return textLineCounts;
	}

	public void setTextLineCounts(int textLineCounts) {
		this.textLineCounts = textLineCounts;
	}

	public int getWordToLeftTopX() {
		return wordToLeftTopX;
	}

	public void setWordToLeftTopX(int wordToLeftTopX) {
		this.wordToLeftTopX = wordToLeftTopX;
	}

	public int getWordToLeftTopY() {
		return wordToLeftTopY;
	}

	public void setWordToLeftTopY(int wordToLeftTopY) {
		this.wordToLeftTopY = wordToLeftTopY;
	}

	public int getDefaultTextRectWidth() {
		return defaultTextRectWidth;
	}

	public void setDefaultTextRectWidth(int defaultTextRectWidth) {
		this.defaultTextRectWidth = defaultTextRectWidth;
	}

	public int getDefaultTextRectHeight() {
		return defaultTextRectHeight;
	}

	public void setDefaultTextRectHeight(int defaultTextRectHeight) {
		this.defaultTextRectHeight = defaultTextRectHeight;
	}

	public String getCurWordString() {
		return curWordString;
	}

	public void setCurWordString(String curWordString) {
		this.curWordString = curWordString;
	}

	public String getEditWordString() {
		return editWordString;
	}

	public void setEditWordString(String editWordString) {
		this.editWordString = editWordString;
	}

	/**
	 * Decodes rect, defaultword, color and strokecolor in place. The int settings and all
	 * transient fields are left alone.
	 */
	public void URLDecode() {
		rect = RPCClient.urlDecode(rect);
		defaultword = RPCClient.urlDecode(defaultword);
		color = RPCClient.urlDecode(color);
		strokecolor = RPCClient.urlDecode(strokecolor);
	}
}
