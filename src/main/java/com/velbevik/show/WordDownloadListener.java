/*
 * Download callbacks for one word package, created by FeatureClickListener with its cache folder.
 * Start turns the word loading state on and failure turns it off. Success loads the word from
 * dirPath plus a slash and then turns loading off, and progress is ignored.
 */
package com.velbevik.show;

import com.velbevik.show.server.data.GetWordItemInfo;
import com.velbevik.show.theards.WordTemplateDownloader;

class WordDownloadListener implements WordTemplateDownloader.OnDownlaoderListener {
   final FeatureClickListener owner;
   private final String dirPath;

   WordDownloadListener(FeatureClickListener owner, String dirPath) {
      this.owner = owner;
      this.dirPath = dirPath;
   }

   @Override
   public void onDownloadFailed(GetWordItemInfo info) {
      this.owner.activity.setWordLoading(false);
   }

   @Override
   public void onDownloadProgress(GetWordItemInfo info, int progress) {
   }

   @Override
   public void onDownloadStart(GetWordItemInfo info) {
      this.owner.activity.setWordLoading(true);
   }

   @Override
   public void onDownloadSuccess(GetWordItemInfo info) {
      String templateDir = this.dirPath + "/";
      this.owner.activity.loadWordInBackground(templateDir, false);
      this.owner.activity.setWordLoading(false);
   }
}
