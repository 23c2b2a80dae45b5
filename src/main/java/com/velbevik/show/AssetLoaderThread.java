/*
 * Registers every bundled frame template in the content provider, then refreshes local frames,
 * fetches recommended templates and marks assets as loaded. framePaths and frameTemplateIds are
 * parallel arrays read with the same index, so frameTemplateIds must be at least as long as
 * framePaths.
 */
package com.velbevik.show;

import android.os.Message;

import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.FrameTemplateInfo;

class AssetLoaderThread extends Thread {
   final LandscapeActivity activity;

   AssetLoaderThread(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      for(int index = 0; index < this.activity.framePaths.length; ++index) {
         // Ids that are already stored are skipped. Each new one is saved as a used asset in
         // category 10, with its bundled path as the local dir.
         if(!MKDataHelper.hasFrameTemplate(this.activity.getContentResolver(), this.activity.frameTemplateIds[index])) {
            String localDir = this.activity.framePaths[index];
            FrameTemplateInfo info = new FrameTemplateInfo();
            info.setId(this.activity.frameTemplateIds[index]);
            info.setLocalDir(localDir);
            info.setAsset(true);
            info.setUsed(true);
            info.setCategory(10);
            MKDataHelper.saveFrameTemplate(this.activity.getContentResolver(), info);
         }
      }

      // Message 2 makes LandscapeHandler refresh the local frame list. The recommendation fetch
      // and the loaded flag then follow on this same thread.
      Message message = new Message();
      message.what = 2;
      this.activity.uiHandler.sendMessage(message);
      this.activity.getRecommmendFrameTemplate();
      Config.getInstance().setLoadAssetsFrame(true);
   }
}
