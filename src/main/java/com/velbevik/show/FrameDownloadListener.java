/*
 * Download callbacks for one frame package, created by FeatureClickListener with the cache folder
 * to load. Start turns the word loading state on and failure turns it off. Success loads the frame
 * from dirPath plus a slash and then turns loading off, and progress is ignored.
 */
package com.velbevik.show;

import com.velbevik.show.server.data.GetWordItemInfo;
import com.velbevik.show.theards.FrameTemplateDownloader;

class FrameDownloadListener implements FrameTemplateDownloader.OnDownlaoderListener {
   final FeatureClickListener owner;
   private final String dirPath;

   FrameDownloadListener(FeatureClickListener owner, String dirPath) {
      this.owner = owner;
      this.dirPath = dirPath;
   }

   @Override
   public void onFailed(GetWordItemInfo info) {
      this.owner.activity.setWordLoading(false);
   }

   @Override
   public void onFinished(GetWordItemInfo info) {
      String templateDir = this.dirPath + "/";
      this.owner.activity.loadFrameInBackground(templateDir, false);
      this.owner.activity.setWordLoading(false);
   }

   @Override
   public void onProgress(GetWordItemInfo info, int progress) {
   }

   @Override
   public void onStart(GetWordItemInfo info) {
      this.owner.activity.setWordLoading(true);
   }
}
