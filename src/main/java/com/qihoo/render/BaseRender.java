package com.qihoo.render;

/**
 * A renderer run on a GL thread: init once the context is current, draw one frame of T, uninit
 * before the context goes.
 */
public abstract class BaseRender<T> {

	public abstract void init();

	public abstract void draw(T data);

	public abstract void uninit();
}
