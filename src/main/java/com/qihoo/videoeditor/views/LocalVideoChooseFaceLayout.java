/*
 * A grid page that shows the face-effect or gift items of one tab category, loaded through
 * FaceItemRepository, with a cancel entry always moved to the head of non-empty lists. Tapping an
 * item uses it at once if its folder and config file exist locally. Otherwise a single background
 * thread downloads a zip, unpacks it into the app folder, renames it to the item's id_ct and
 * validates it, then posts the result back through m_handler. Use and stop-use requests go to an
 * outside Handler, and selection and download changes go to IDataStatusChangedListener. Pages not
 * shown defer their redraw through mIsNeedCheckUpdate until checkToUpdateView.
 */
package com.qihoo.videoeditor.views;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brimevel.utils.GlobalFunctions;
import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.adapter.FaceItemAdapter;
import com.qihoo.videoeditor.base.Destroyable;
import com.qihoo.videoeditor.base.MessageHandler;
import com.qihoo.videoeditor.data.FaceItemBean;
import com.qihoo.videoeditor.data.FaceUActionData;
import com.qihoo.videoeditor.data.FaceUCategoryType;
import com.qihoo.videoeditor.data.FaceUTabCategory;
import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.manager.FaceFileValidator;
import com.qihoo.videoeditor.manager.FaceItemRepository;
import com.qihoo.videoeditor.observers.DataChangedListener;
import com.qihoo.videoeditor.observers.DataEmptyCallBack;
import com.qihoo.videoeditor.observers.GetListCallBack;
import com.qihoo.videoeditor.observers.ReTryCallBack;
import com.qihoo.videoeditor.utils.FileUtils;
import com.qihoo.videoeditor.utils.GlobalContext;
import com.qihoo.videoeditor.utils.NetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public class LocalVideoChooseFaceLayout extends GridView implements AdapterView.OnItemClickListener, Destroyable, NetWorkUnableReachableWidget.OnReloadListener{
	private static final int NUM_COLUMNS = 6;
	public static final String FACEU_FOLDER_NAME = "faceeff";
	
	/**
	 * These are the what values sent to mHandlerFromOutside. Stop-use picks the FACEU id for the
	 * faceu category and the GIFT id for any other, while use messages are sent only for faceu or
	 * gift.
	 */
	public static final int MSG_USE_FACEU = 9812;
	public static final int MSG_NOT_USE_FACEU = 9813;
	public static final int MSG_USE_GIFT = 9816;
	public static final int MSG_NOT_USE_GIFT = 9817;
	
	private static final String FACEU_EXE_ACTION = "com.qihoo.bralefen.category.faceu";
	
	private DataEmptyCallBack mDataEmptyCallBack;
	private ReTryCallBack mReTryCallBack;
	
	public void setReTryCallBack(ReTryCallBack mReTryCallBack) {
		this.mReTryCallBack = mReTryCallBack;
	}
	
	public void setDataEmptyCallBack(DataEmptyCallBack mDataEmptyCallBack) {
		this.mDataEmptyCallBack = mDataEmptyCallBack;
	}
	
	protected FaceItemAdapter mAdapter;
	protected FaceUTabCategory tabCategory;
	private FaceUCategoryType mCat;
	
	/**
	 * The download thread posts its result through this handler rather than touching the adapter
	 * itself, so handleMessage applies it.
	 */
	MessageHandler m_handler = new MessageHandler(this);
	
	private static final int MSG_DOWNLOAD_DOWN = 11;
	
	private static final int MSG_DOWNLOAD_DOWN_ERROR = 12;
	
	private Handler mHandlerFromOutside;
	
	private ViewPager tab_content;
	
	/**
	 * This page's index inside tab_content; updateDownloadStatus compares it with the current page
	 * to choose between refreshing now and deferring.
	 */
	private int position;
	
	private ToastDialog mTopToastDialog;
	
	public LocalVideoChooseFaceLayout(Context context) {
		super(context);
		init();
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

	public LocalVideoChooseFaceLayout(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		init();
	}

	public LocalVideoChooseFaceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void setTab_content(ViewPager tab_content) {
		this.tab_content = tab_content;
	}
	
	public void setTabTitle(FaceUTabCategory tab) {
		mAdapter.setTabCategory(tab);
		tabCategory = tab;
		
	}
	
	public FaceUTabCategory getTabCategory() {
		return tabCategory;
	}
	
	public void setCat(FaceUCategoryType cat) {
		this.mCat = cat;
	}
	
	/**
	 * Every constructor runs this, so mAdapter exists before any setter such as setTabTitle can
	 * use it.
	 */
	private void init() {
		mTopToastDialog = new ToastDialog(getContext());
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		initView();
		initData();
	}
	
	private void initView() {
		mAdapter = new FaceItemAdapter();
		setAdapter(mAdapter);
		setOnItemClickListener(this);
		setNumColumns(NUM_COLUMNS);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FACEU_EXE_ACTION);
	}
	
	private String mFaceUDir = "";
	/**
	 * The path ends with a separator so callers can append names directly, as in getFaceuFolder()
	 * + "ziptmp".
	 */
	private void initData(){
		mFaceUDir = GlobalFunctions.GetAppDir(getContext())
				+ FACEU_FOLDER_NAME
				+ File.separator;
		GlobalFunctions.MakeDir(mFaceUDir);
	}
	
	/**
	 * The directory is re-created on each call in case it was removed after initData ran.
	 */
	final String getFaceuFolder() {
		GlobalFunctions.MakeDir(mFaceUDir);
		return mFaceUDir;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(mIsDestroy){
			return;
		}
		
		switch (msg.what) {

		case MSG_DOWNLOAD_DOWN: {
			FaceItemBean bean = (FaceItemBean) msg.obj;
			// The comparison is by identity, because the user may tap another item while the
			// download runs; in that case only the flag and listeners are updated.
			if (bean == mAdapter.getSelectedItem()) {
				sendUseMsg(bean);
			}
			bean.isDownloading = false;
			notifyDownloadChanged(bean);
			notifyDownloaded(bean);
			mAdapter.notifyDataSetChanged();
		}
			break;
		case MSG_DOWNLOAD_DOWN_ERROR: {
			FaceItemBean bean = (FaceItemBean) msg.obj;
			bean.isDownloading = false;
			if (bean == mAdapter.getSelectedItem()) {
				mAdapter.setSelectedItem(null);
				
				notifySelectChanged(null);
				sendNotUseMsg();
				if(mTopToastDialog != null){
					int resId = R.string.network_faceU_dl_error_ve;
					if(!NetUtils.isConnected(getContext())){
						resId = R.string.network_faceU_dl_neterror_ve;
					}
					mTopToastDialog.showToast(resId);
				}
			}

			notifyDownloadChanged(bean);
			mAdapter.notifyDataSetChanged();
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The tab cid picks the repository query: "-1", "-2" and "-3" each call a different fetchList
	 * form, and any other cid is fetched by id. A null tabCategory falls back to "0". Results come
	 * back through getListCallBack.
	 */
	protected void updateData() {
		String tabKey = "0";
		if (tabCategory != null) {
			tabKey = tabCategory.getCid();
		}
		
		if (tabKey.equals("-1")) {
			FaceItemRepository.getInstance().fetchList(mCat, null, getListCallBack);
		} else if (tabKey.equals("-2")) {
			FaceItemRepository.getInstance().fetchList(mCat, getListCallBack);
		} else if (tabKey.equals("-3")) {
			FaceItemRepository.getInstance().fetchList(getListCallBack);
		} else {
			FaceItemRepository.getInstance().fetchListForCid(mCat, tabKey, getListCallBack);
		}
	}
	
	/**
	 * Works on a copy, so the caller's list is not changed, and needs tabCategory to be set. The
	 * cancel bean is removed and re-added at index 0 so an equal entry ends up first. Example: [A,
	 * cancel, B] becomes [cancel, A, B].
	 */
	public void resetData(List<FaceItemBean> list){
		List<FaceItemBean> faceList = new ArrayList<FaceItemBean>();
		if(list != null){
			faceList.addAll(list);
		}
		// On tab "-1" an empty list is reported as empty and gets no cancel entry.
		if(tabCategory.getCid().equals("-1")) {
			if(faceList.size() == 0){
				if(mDataEmptyCallBack != null){
					mDataEmptyCallBack.onEmpty(mCat, tabCategory, true);
				}
			} else{
				if(mDataEmptyCallBack != null){
					mDataEmptyCallBack.onEmpty(mCat, tabCategory, false);
				}
				FaceItemBean bean = FaceItemBean.generateCancelBean();
				if(!faceList.contains(bean)){
					faceList.add(0, bean);
				} else{
					faceList.remove(bean);
					faceList.add(0, bean);
				}
			}
		} else{
			// On tab "-2" the cancel entry is added before the size check, so the list is never
			// empty below and the empty callback is never sent with true.
			if(tabCategory.getCid().equals("-2")) {
				FaceItemBean bean = FaceItemBean.generateCancelBean();
				if(!faceList.contains(bean)){
					faceList.add(0, bean);
				} else{
					faceList.remove(bean);
					faceList.add(0, bean);
				}
			}
			// On other tabs an empty result is reported only while offline; online, nothing is
			// reported.
			if (faceList.size() == 0) {
				if (!NetUtils.isConnected(GlobalContext.getContext())) {
					if(mDataEmptyCallBack != null){
						mDataEmptyCallBack.onEmpty(mCat, tabCategory, true);
					}
				}
			} else{
				if(mDataEmptyCallBack != null){
					mDataEmptyCallBack.onEmpty(mCat, tabCategory, false);
				}
				FaceItemBean bean = FaceItemBean.generateCancelBean();
				if(!faceList.contains(bean)){
					faceList.add(0, bean);
				} else{
					faceList.remove(bean);
					faceList.add(0, bean);
				}
			}
		}
		mAdapter.setItems(faceList);
		
		// Restores the selection recorded in the FaceU action by matching id_ct against the
		// incoming list rather than faceList, so the added cancel entry is never matched. The
		// match is selected as not selectable.
		if(ActionManager.getInstance().hasAction(ActionType.FaceU)){
			FaceUActionData data = (FaceUActionData)ActionManager.getInstance().getAction(ActionType.FaceU).getData();
			if(data != null){
				if(data.getChooseFaceItemBean() != null && faceList != null && faceList.size() > 0){
					FaceItemBean bean = data.getChooseFaceItemBean();
					if(bean != null && list != null){
						String itemCt = bean.getId_ct();
						for (int i = 0; i < list.size(); i ++) {
							if(!TextUtils.isEmpty(itemCt) && itemCt.equals(list.get(i).getId_ct())){
								FaceItemBean tmp = list.get(i);
								mAdapter.setSelectedItem(tmp);
								mAdapter.setSelectable(false);
								notifySelectChanged(tmp);
								break;
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onReload() {
		if(mReTryCallBack != null){
			mReTryCallBack.reTryUpdate();
		}
	}

	/**
	 * The executor is single-threaded and created lazily, so downloads run one after another. This
	 * matters because they all share the one "ziptmp" file.
	 */
	private void DownLoadAndUnZip(final String url, final int clickpos, final FaceItemBean bean) {
		if (m_download_exec == null) {
			m_download_exec = Executors.newSingleThreadExecutor();
		}
		m_download_exec.execute(new Runnable() {

			@Override
			public void run() {
				boolean its_ok = false;
				boolean is_error = false;
				String zip_temp_path = getFaceuFolder() + "ziptmp";
				File zip_temp = new File(zip_temp_path);
				HttpURLConnection conn = null;
				InputStream in_stream = null;
				OutputStream out = null;
				try {
					URL dl_url = new URL(url);
					conn = (HttpURLConnection) dl_url.openConnection();
					// Connect timeout is 3 s and read timeout is 10 s; a timeout throws and is
					// reported as an error.
					conn.setConnectTimeout(3000);
					conn.setReadTimeout(10000);
					conn.setInstanceFollowRedirects(true);
					in_stream = conn.getInputStream();
					long content_len = conn.getContentLength();
					out = new FileOutputStream(zip_temp);
					FileUtils.copyStream(in_stream, out);
					// When the server gives a length and the file size differs, the file is
					// deleted so its_ok becomes false. Example: content_len 2048 with 1000 bytes
					// written fails. A length of -1 (unknown) skips the check.
					if (content_len >= 0 && zip_temp.length() != content_len) {
						zip_temp.delete();
					}
					out.close();
					in_stream.close();
					its_ok = zip_temp.isFile();
				} catch (Throwable t) {
					t.getMessage();
					is_error = true;
				} finally {
					try {
						if (out != null) out.close();
					} catch (Exception e) {
					}
					try {
						if (in_stream != null) in_stream.close();
					} catch (Exception e) {
					}
					if (conn != null) conn.disconnect();
				}
				
				// Only the unzip result sets its_ok here; the temp zip is deleted after unpacking.
				if (its_ok && zip_temp.isFile()) {
					String export_path = getFaceuFolder();
					try {
						its_ok = FileUtils.unzipException(zip_temp.getAbsolutePath(), export_path);
						FileUtils.deleteFile(zip_temp);
					} catch (Throwable t) {
						its_ok = false;
						if (!is_error) {
							t.getMessage();
							is_error = true;
						}
					}
					
					// The archive unpacks under bean.id and is renamed to the id_ct folder that
					// onItemClick checks. The validator's verdict goes to the repository but does
					// not change its_ok.
					String oldPath =  export_path+File.separator+bean.id;
					String newPath = export_path+File.separator+bean.getId_ct();
					try{
						File oldFile = new File(oldPath);
						File newFile = new File(newPath);
						oldFile.renameTo(newFile);
						FaceFileValidator faceValidator = FaceFileValidator.getInstance();
						if(faceValidator.isValid(newFile)){
							FaceItemRepository.getInstance().markDownloaded(bean);
						} else{
							FaceItemRepository.getInstance().markInvalid(bean);
						}
					} catch(Exception e){
						if (!is_error) {
							e.getMessage();
						}
						e.printStackTrace();
					}
				}

				// The result is posted only while the view is alive, but old folders are still
				// cleaned after a successful download.
				if (!mIsDestroy) {
					if (its_ok) {
						m_handler.sendMessage(
								m_handler.obtainMessage(MSG_DOWNLOAD_DOWN, bean));
					} else {
						m_handler.sendMessage(
								m_handler.obtainMessage(MSG_DOWNLOAD_DOWN_ERROR, bean));
					}
				}
				if (its_ok) {
					try {
						removeOldFaceData(bean.id, bean.getId_ct());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		});

	}
	
	/**
	 * Deletes entries in the face folder whose names start with id but are not cid, ignoring case.
	 * Example: with id "12" and cid "12_3", "12_2" is deleted and "12_3" is kept.
	 */
	final void removeOldFaceData(String id, String cid) {

		String fileDir = getFaceuFolder();

		File file = new File(fileDir);
		if (file != null && file.isDirectory()) {
			for (File cf : file.listFiles()) {
					String fn = cf.getName();
					if (!fn.equalsIgnoreCase(cid)) {
						if (fn.startsWith(id)) {
						cf.delete();
					}
				}
			}
		}
	}
	
	/**
	 * Replies for keys other than this tab's cid are ignored. A success resets data and notifies
	 * mListener only when flag is true, while cached and failed replies always reset.
	 */
	protected GetListCallBack getListCallBack = new GetListCallBack() {

		@Override
		public void cached(String key, List<FaceItemBean> list) {
			if (key != null
					&& key.equals(tabCategory.getCid())) {
				resetData(list);
			}
		}

		@Override
		public void success(String key, List<FaceItemBean> list, boolean flag) {
			if (key != null
					&& key.equals(tabCategory.getCid())) {
				if(flag){
					resetData(list);
				}
				if(mListener != null && flag){
					mListener.onDataChanged(LocalVideoChooseFaceLayout.this);
				}
			}
		}

		@Override
		public void failed(String key, List<FaceItemBean> list) {
			if (key != null
					&& key.equals(tabCategory.getCid())) {
				resetData(list);
			}
		}

	};

	ExecutorService m_download_exec = null;

	boolean mIsDestroy = false;
	DataChangedListener mListener;

	public void refreshFaceListDataFromNet(){
		updateData();
	}
	
	public void setOnDataChangedListener(DataChangedListener l) {
		mListener = l;
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Attaching again undoes the destroyed state set by OnDestroy on detach.
		mIsDestroy = false;
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		OnDestroy();
		super.onDetachedFromWindow();
		// shutdown lets queued downloads finish, and their posts are then skipped through
		// mIsDestroy. Nulling the field makes the next download create a fresh executor.
		if (m_download_exec != null) {
			m_download_exec.shutdown();
			m_download_exec = null;
		}
		FaceItemRepository.release();
	}
	
	public void setHandler(Handler handler) {
		mHandlerFromOutside = handler;
	}
	
	public void OnDestroy() {
		mIsDestroy = true;
		if(mTopToastDialog != null){
			mTopToastDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position <= mAdapter.getItems().size() - 1) {
			FaceItemBean itemBean = mAdapter.getItem(position);
			itemBean.exe_cid = tabCategory.getCid();
			if(itemBean.isCancelBean()) {
				if(mAdapter.getSelectedItem() == itemBean){
					sendNotUseMsg();
				}else{
					sendNotUseMsg();
					
					mAdapter.setSelectedItem(itemBean);
					mAdapter.setSelectable(false);
					notifySelectChanged(itemBean);
					
					mAdapter.notifyDataSetChanged();
				}
				
			} else {
				// Tapping the selected item again deselects it and stops its use.
				if(itemBean == mAdapter.getSelectedItem()){
					sendNotUseMsg();
					
					mAdapter.setSelectedItem(null);
					mAdapter.setSelectable(false);
					notifySelectChanged(null);
				} else{
					mAdapter.setSelectedItem(itemBean);
					// If this item is already downloading, it is only marked selected;
					// handleMessage applies it when the download finishes.
					if(itemBean.isDownloading){
						mAdapter.notifyDataSetChanged();
						notifySelectChanged(itemBean);
						return ;
					}
					
					String localPath = getFaceuFolder() + itemBean.getId_ct() + File.separator;
					String configPath = localPath + "config";
					File localDir = new File(localPath);
					File configFile = new File(configPath);
					// A local copy counts only if both the id_ct folder and its "config" file
					// exist; otherwise the folder is wiped and downloaded again.
					if(!localDir.isDirectory() || !configFile.isFile()){
						itemBean.isDownloading = true;
						FileUtils.deleteFile(localPath);
						
						DownLoadAndUnZip(itemBean.url, position, itemBean);
						notifyDownloadChanged(itemBean);
					} else{
						sendUseMsg(itemBean);
					}
					mAdapter.setSelectable(true);
					notifySelectChanged(itemBean);
				}
				
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private void sendNotUseMsg() {
		if(mHandlerFromOutside != null){
			mHandlerFromOutside.sendEmptyMessage(getNotUseMsgId());
		}
	}
	
	private int getNotUseMsgId(){
		// The faceu category maps to MSG_NOT_USE_FACEU and every other category to
		// MSG_NOT_USE_GIFT.
		return mCat == FaceUCategoryType.faceu ? MSG_NOT_USE_FACEU : MSG_NOT_USE_GIFT;
	}
	
	/**
	 * For faceu the payload bundles tab_content's current page, so setTab_content must have been
	 * called first; for gift the bean itself is sent.
	 */
	private void sendUseMsg(FaceItemBean itemBean){
		if(mHandlerFromOutside != null && itemBean != null){
			if(mCat == FaceUCategoryType.faceu){
				mHandlerFromOutside.sendMessage(mHandlerFromOutside.obtainMessage(MSG_USE_FACEU,
						new FaceUActionData(tab_content.getCurrentItem(), tabCategory, itemBean)));
			} else if(mCat == FaceUCategoryType.gift){
				mHandlerFromOutside.sendMessage(mHandlerFromOutside.obtainMessage(MSG_USE_GIFT,
						itemBean));
			}
		}
	}
	
	private void notifySelectChanged(FaceItemBean itemBean){
		if(mDataStatusListener != null){
			mDataStatusListener.onSelectStatusChanged(LocalVideoChooseFaceLayout.this, itemBean);
		}
	}
	
	private void notifyDownloadChanged(FaceItemBean itemBean){
		if(mDataStatusListener != null){
			mDataStatusListener.onDownloadStatusChanged(LocalVideoChooseFaceLayout.this, itemBean);
		}
	}
	
	private void notifyDownloaded(FaceItemBean itemBean) {
		if (mDataStatusListener != null) {
			mDataStatusListener.onDownloaded(itemBean);
		}
	}
	
	/**
	 * Callbacks for the page holding the item, so other pages can mirror selection and download
	 * state through updateSelectStatus and updateDownloadStatus.
	 */
	public interface IDataStatusChangedListener {
		public void onSelectStatusChanged(View container, FaceItemBean itemBean);
		public void onDownloadStatusChanged(View container, FaceItemBean itemBean);
		public void onDownloaded(FaceItemBean itemBean);
	}
	
	private IDataStatusChangedListener mDataStatusListener;
	public void setIDataStatusChanged(IDataStatusChangedListener listener){
		mDataStatusListener = listener;
	}
	
	/**
	 * Set when the adapter changed while this view had a parent; checkToUpdateView consumes it.
	 */
	private boolean mIsNeedCheckUpdate = false;
	private boolean isViewAdd() {
		return getParent() != null ? true : false;
	}

	/**
	 * Mirrors a selection made on another page, matching by id; if there is no match, the local
	 * selection is cleared. For the cancel bean, stop-use is sent only if something was selected
	 * and no stop-use message is already queued in the outside handler, so several pages do not
	 * send it twice.
	 */
	public void updateSelectStatus(FaceItemBean itemBean) {
		if (mAdapter != null) {
			if (itemBean != null && !itemBean.isCancelBean()) {
				mAdapter.setSelectable(true);
				for (FaceItemBean item : mAdapter.getItems()) {
					if (item.id.equals(itemBean.id)) {
						mAdapter.setSelectedItem(item);
						if (isViewAdd()) {
							mIsNeedCheckUpdate = true;
						}
						return;
					}
				}
				if (mAdapter.getSelectedItem() != null) {
					mAdapter.setSelectedItem(null);
					if (isViewAdd()) {
						mIsNeedCheckUpdate = true;
					}
				}
			} else {
				if (mAdapter.getSelectedItem() != null) {
					mAdapter.setSelectedItem(null);
					if (isViewAdd()) {
						mIsNeedCheckUpdate = true;
					}
					if (itemBean != null && itemBean.isCancelBean() && mHandlerFromOutside != null
							&& !mHandlerFromOutside.hasMessages(getNotUseMsgId())) {
						sendNotUseMsg();
					}
				}
				mAdapter.setSelectable(false);
			}
		}
	}

	/**
	 * Tab "-1" is skipped. The first item with the same id copies the downloading flag; an equal
	 * flag is skipped and the scan goes on.
	 */
	public void updateDownloadStatus(FaceItemBean itemBean) {
		if (!tabCategory.getCid().equals("-1")) {
			for (FaceItemBean item : mAdapter.getItems()) {
				if (item.id.equals(itemBean.id)) {
					if (item.isDownloading == itemBean.isDownloading) {
						continue;
					}
					item.isDownloading = itemBean.isDownloading;
					if (isViewAdd()) {
						// refresh at once only while this page is the one shown
						if (tab_content.getCurrentItem() == position) {
							mAdapter.notifyDataSetChanged();
						} else {
							mIsNeedCheckUpdate = true;
						}
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Only tab "-1" accepts items this way. A new bean goes first, is added to the repository, and
	 * then the cancel entry is moved ahead of it. Example: [cancel, A] plus B becomes [B, cancel,
	 * A], then [cancel, B, A].
	 */
	public void updateDownloadData(FaceItemBean itemBean){
		if (tabCategory.getCid().equals("-1") && mAdapter != null && itemBean != null) {
			mAdapter.setSelectedItem(itemBean);
			List<FaceItemBean> items = mAdapter.getItems();
			if (items.size() == 0) {
				items.add(itemBean);
				FaceItemRepository.getInstance().addItem(mCat, itemBean);
			} else {
				if (!items.contains(itemBean)) {
					items.add(0, itemBean);
					FaceItemRepository.getInstance().addItem(mCat, itemBean);
				}
			}
			
			FaceItemBean clearBean = FaceItemBean.generateCancelBean();
			if(!items.contains(clearBean)){
				items.add(0, clearBean);
			} else{
				items.remove(clearBean);
				items.add(0, clearBean);
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * On tab "-1" a forced update rebuilds the list from the repository and leaves
	 * mIsNeedCheckUpdate set. Otherwise the adapter redraws if a change is pending or the update
	 * is forced, and the flag is cleared.
	 */
	public void checkToUpdateView(boolean isUpdate){
		if (tabCategory.getCid().equals("-1") && isUpdate) {
			resetData(FaceItemRepository.getInstance().getList(mCat));
		} else {
			if (mIsNeedCheckUpdate || isUpdate) {
				mAdapter.notifyDataSetChanged();
			}
			mIsNeedCheckUpdate = false;
		}
	}
}
