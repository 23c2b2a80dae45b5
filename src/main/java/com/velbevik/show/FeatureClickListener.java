/*
 * Turns choices made on the landscape bottom bar into changes on the activity. Filter picks run a
 * native effect on a copy of editedBitmap and either pass it to the strength scroll bar or show it
 * directly, and mosaic picks go to the face view. Frame and word picks first find a template
 * directory, and download the package when its cache folder is incomplete.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.View;

import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.jni.EffectFilter;
import com.velbevik.show.server.data.GetWordItemInfo;
import com.velbevik.show.theards.FrameTemplateDownloader;
import com.velbevik.show.theards.WordTemplateDownloader;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.widget.LandscapeBottomBar;

import java.io.File;

class FeatureClickListener implements LandscapeBottomBar.OnClickFeatureListener {
   final LandscapeActivity activity;

   FeatureClickListener(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onApplyFinished() {
      // This is the same teardown that ShowToolbarRunnable runs after a word is merged, except
      // that the GL root is left as it is.
      this.activity.bottomBar.hideBar();
      this.activity.workspace.startAnimation(this.activity.slideDownAnimation);
      this.activity.contrastButton.setVisibility(View.VISIBLE);
   }

   @Override
   public void onMosaicPaintSelected() {
      // Mosaic state 0 paints, 1 erases.
      this.activity.faceView.setMosaicState(0);
   }

   @Override
   public void onTabSelected() {
      // Any tab change sets mosaic state 1, so painting resumes only after onMosaicPaintSelected
      // sets state 0 again.
      this.activity.faceView.setMosaicState(1);
   }

   @Override
   public void onClear() {
      this.activity.confirmEdit();
      this.activity.bottomBar.setEditMode(false);
   }

   @Override
   public void onMosaicReset() {
      // Unlike onClear, this discards pending edits instead of confirming them.
      this.activity.cancelEdit();
      this.activity.bottomBar.setEditMode(false);
   }

   @Override
   public void onAppliedWordRemoved() {
      this.activity.hideWordGlView();
   }

   @Override
   public boolean canEdit() {
      return false;
   }

   @Override
   public void onFilterSelected(int filterId) {
      // Nothing happens until an image has been loaded into editedBitmap.
      if(this.activity.editedBitmap != null) {
         // the native filter works in place on the copy
         Bitmap bitmap = this.activity.editedBitmap.copy(Bitmap.Config.ARGB_8888, true);
         // Known ids go to EffectFilter.Process with the same id, and ids 2, 4 and 16 also pass an
         // asset image path. Any other id, 0 included, leaves the copy unfiltered, so choosing 0
         // shows the plain edited image.
         switch(filterId) {
         case 1:
            EffectFilter.Process(1, bitmap, null, null);
            break;
         case 2:
            EffectFilter.Process(2, bitmap, "effect_filter/yogurt_map.png", null);
            break;
         case 3:
            EffectFilter.Process(3, bitmap, null, null);
            break;
         case 4:
            EffectFilter.Process(4, bitmap, "effect_filter/lianghong_mask.png", null);
            break;
         case 5:
            EffectFilter.Process(5, bitmap, null, null);
            break;
         case 6:
            EffectFilter.Process(6, bitmap, null, null);
            break;
         case 7:
            EffectFilter.Process(7, bitmap, null, null);
            break;
         case 8:
            EffectFilter.Process(8, bitmap, null, null);
            break;
         case 9:
            EffectFilter.Process(9, bitmap, null, null);
            break;
         case 16:
            EffectFilter.Process(16, bitmap, "effect_filter/fennen_map.png", null);
            break;
         case 17:
            EffectFilter.Process(17, bitmap, null, null);
            break;
         default:
            break;
         }

         // Bitmap.copy returns null when the copy fails, and in that case nothing on screen
         // changes.
         if(bitmap != null) {
            // Filter 0 disables the strength scroll bar, and every other id, known or not, enables
            // it.
            if(filterId == 0) {
               this.activity.scrollBar.disable();
            } else {
               this.activity.scrollBar.enable();
            }

            // This is set before applyFilterAlpha is called below, so the new filter is in place
            // when the level is applied.
            this.activity.filterBitmap = bitmap;
            // With an active scroll bar the level resets to 70 for each new filter. Otherwise the
            // filtered copy becomes filteredBitmap and is shown as it is.
            if(this.activity.scrollBar != null && this.activity.scrollBar.isActive()) {
               this.activity.scrollBar.setLevel(70);
               this.activity.applyFilterAlpha(70);
            } else {
               this.activity.filteredBitmap = bitmap;
               this.activity.faceView.setFaceBitmap(bitmap);
            }
         }
      }

   }

   @Override
   public void onMosaicTypeSelected(int mosaicType) {
      this.activity.faceView.setMosaicType(mosaicType);
   }

   @Override
   public void onMosaicSizeChanged(int paintSize) {
      this.activity.faceView.setPaintSize(paintSize);
   }

   @Override
   public void onFrameSelected(int templateId, boolean fromHome) {
      // The id from the bottom bar is looked up in the content provider to get its local
      // directory, which loadFrameInBackground then loads.
      String localDir = MKDataHelper.getFrameTemplateLocalDir(this.activity.getContentResolver(), templateId);
      this.activity.loadFrameInBackground(localDir, fromHome);
   }

   @Override
   public void onWordSelected(int templateId, boolean fromHome) {
      String localDir = MKDataHelper.getWordTemplateLocalDir(this.activity.getContentResolver(), templateId);
      this.activity.loadWordInBackground(localDir, fromHome);
   }

   @Override
   public void onFrameItemSelected(GetWordItemInfo info) {
      // The same package name always gives the same MD5 folder, so a finished download is reused
      // the next time it is picked.
      String hash = MD5Utils.getMD5(info.getPackagename().getBytes());
      final String dirPath = Common.FRAMETEMPLATE_DIR + "/" + hash;
      File dir = new File(dirPath);
      // A folder counts as cached only when it holds exactly two entries. A missing, unlistable,
      // partly filled or larger folder is downloaded again.
      if(dir.exists() && dir.list() != null && dir.list().length == 2) {
         String templateDir = dirPath + "/";
         this.activity.loadFrameInBackground(templateDir, false);
      } else {
         // FrameDownloadListener loads this same dirPath once the download finishes, and it also
         // drives the loading indicator.
         FrameTemplateDownloader downloader = new FrameTemplateDownloader(this.activity, info, new FrameDownloadListener(this, dirPath));
         downloader.start();
      }
   }

   @Override
   public void onWordItemSelected(GetWordItemInfo info) {
      // Same cache check as onFrameItemSelected, but it uses the word template directory and loader.
      String hash = MD5Utils.getMD5(info.getPackagename().getBytes());
      final String dirPath = Common.WORDTEMPLATE_DIR + "/" + hash;
      File dir = new File(dirPath);
      if(dir.exists() && dir.list() != null && dir.list().length == 2) {
         String templateDir = dirPath + "/";
         this.activity.loadWordInBackground(templateDir, false);
      } else {
         WordTemplateDownloader downloader = new WordTemplateDownloader(this.activity, info, new WordDownloadListener(this, dirPath));
         downloader.start();
      }
   }

   @Override
   public void onAppliedFrameRemoved() {
      this.activity.hideFrameLayout();
   }
}
