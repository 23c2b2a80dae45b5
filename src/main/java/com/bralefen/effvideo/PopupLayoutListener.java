package com.bralefen.effvideo;

/**
 * Once the faceu or scene panel is laid out, it slides up into place.
 */
final class PopupLayoutListener implements Runnable {
    private final LocalVideoControlFragment fragment;

    PopupLayoutListener(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.popupLayout.setTranslationY(fragment.popupLayout.getHeight());
        fragment.popupLayout.animate().translationY(0).setDuration(fragment.animDuration).setListener(null);
    }
}
