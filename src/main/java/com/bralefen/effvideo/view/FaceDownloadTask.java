package com.bralefen.effvideo.view;

import com.bralefen.res.face.ResourceDownloader;
import com.qihoo.videoeditor.data.FaceItemBean;

import java.io.File;

/**
 * Downloads an effect (a zip of the folder {@code <id>/}) into the page's effect folder, where it
 * is kept as {@code <id>_<ct>/}, then reports (message 11 done, 12 failed).
 */
final class FaceDownloadTask implements Runnable {
    private final LocalVideoChooseFaceLayout layout;
    private final String url;
    private final FaceItemBean item;

    FaceDownloadTask(LocalVideoChooseFaceLayout layout, String url, FaceItemBean item) {
        this.layout = layout;
        this.url = url;
        this.item = item;
    }

    @Override
    public void run() {
        File folder = new File(layout.getFaceDir() + item.getId_ct());
        boolean ok = ResourceDownloader.fetch(url, new File(layout.getFaceDir()))
                && new File(layout.getFaceDir() + item.id).renameTo(folder);
        if (ok) {
            layout.deleteOtherVersions(item.id + "_", item.getId_ct());
        }
        LocalVideoChooseFaceLayout.reportDownload(item.id, ok);
        layout.handler.sendMessage(layout.handler.obtainMessage(ok ? 11 : 12, item));
    }
}
