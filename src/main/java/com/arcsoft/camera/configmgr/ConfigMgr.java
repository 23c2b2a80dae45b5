package com.arcsoft.camera.configmgr;

import android.content.Context;

import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.engine.def.MCameraInfo;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.MathUtils;
import com.arcsoft.camera365.CameraStore;
import com.arcsoft.camera365.LiveMakeupUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The camera's settings by integer key. Each key has a value and, for the keys the device decides
 * (sizes, zoom, flash, focus), a list of supported values; those keys are kept per camera. Keys:
 * 16777217 camera active, 16777218/16777219 resumed, 16777221 shot mode (65537 auto, 65540 self
 * portrait, 65552 timer), 16777224 camera id, 16777225 silent shot, 16781313 preview size,
 * 16781314 picture size, 16781315 zoom, 16781317 focus mode, 16781321 flash mode (0 auto, 1 off,
 * 2 on), 16781330 geo tag, 16781351 touch shot (1 off, 2 on).
 */
public class ConfigMgr {
	public static final int KEY_CAMERA_ACTIVE = 16777217;
	public static final int KEY_SHOT_MODE = 16777221;
	public static final int KEY_CAMERA_ID = 16777224;
	public static final int KEY_SILENT_SHOT = 16777225;
	public static final int KEY_PREVIEW_SIZE = 16781313;
	public static final int KEY_PICTURE_SIZE = 16781314;
	public static final int KEY_ZOOM = 16781315;
	public static final int KEY_FOCUS_MODE = 16781317;
	public static final int KEY_FLASH_MODE = 16781321;
	public static final int KEY_GEO_TAG = 16781330;
	public static final int KEY_TOUCH_SHOT = 16781351;
	/** The picture size value that asks the camera to pick one. */
	public static final int SIZE_TO_PICK = 2147483646;

	private static final int[] PER_CAMERA_KEYS = { KEY_PREVIEW_SIZE, KEY_PICTURE_SIZE, KEY_ZOOM,
			KEY_FOCUS_MODE, KEY_FLASH_MODE };

	public static class MConfigResult {
		/** True when the key has a usable value (and, for device keys, the device supports it). */
		public boolean success;
		public Object value;
	}

	/** Told of the settings' owner; the camera manager registers itself. */
	public interface OnConfigChangedListener {
	}

	private static class Item {
		Object value;
		Object supported;
		boolean supportedSet;
	}

	private final Context context;
	private final CameraEngine engine;
	private final Map<String, Item> items = new HashMap<String, Item>();
	private OnConfigChangedListener listener;

	public ConfigMgr(Context context, CameraEngine engine) {
		this.context = context;
		this.engine = engine;
		setValue(KEY_CAMERA_ACTIVE, false);
		setValue(16777218, false);
		setValue(16777219, false);
		setValue(KEY_SHOT_MODE, 0);
		setValue(KEY_CAMERA_ID, frontCameraId());
		setValue(KEY_SILENT_SHOT, CameraStore.getInstance().getCaptureSlient());
		setValue(KEY_GEO_TAG, 0);
		setValue(KEY_TOUCH_SHOT, 1);
	}

	/** The selfie camera starts on the first front camera, else on camera 0. */
	private int frontCameraId() {
		for (int i = 0; i < engine.getNumOfCameras(); i++) {
			MCameraInfo info = engine.getCameraInfo(i);
			if (info != null && info.facing == 1) {
				return i;
			}
		}
		return 0;
	}

	public void setListener(OnConfigChangedListener listener) {
		this.listener = listener;
	}

	private static boolean isPerCamera(int key) {
		for (int k : PER_CAMERA_KEYS) {
			if (k == key) {
				return true;
			}
		}
		return false;
	}

	private int currentCameraId() {
		Item item = items.get(String.valueOf(KEY_CAMERA_ID));
		return item == null || item.value == null ? 0 : (Integer) item.value;
	}

	private Item item(int key, boolean create) {
		String name = isPerCamera(key) ? key + "@" + currentCameraId() : String.valueOf(key);
		Item item = items.get(name);
		if (item == null && create) {
			item = new Item();
			if (key == KEY_PICTURE_SIZE) {
				item.value = SIZE_TO_PICK;
			} else if (key == KEY_ZOOM || key == KEY_FLASH_MODE) {
				item.value = 0;
			}
			items.put(name, item);
		}
		return item;
	}

	public MConfigResult getConfig(int key) {
		Item item = item(key, isPerCamera(key));
		MConfigResult result = new MConfigResult();
		if (item != null) {
			result.value = item.value;
			boolean supported = !item.supportedSet || !isEmpty(item.supported);
			result.success = item.value != null && supported
					&& !(item.value instanceof Integer && (Integer) item.value == Integer.MAX_VALUE);
		}
		return result;
	}

	private static boolean isEmpty(Object supported) {
		if (supported == null) {
			return true;
		}
		if (supported instanceof Object[]) {
			return ((Object[]) supported).length == 0;
		}
		return supported instanceof List && ((List<?>) supported).isEmpty();
	}

	/**
	 * An array or list is stored as the key's supported values (null too, for zoom, focus and
	 * flash: the device supports none); anything else as its value. A flash mode or zoom value is
	 * also set on the open camera.
	 */
	public void setValue(int key, Object value) {
		Item item = item(key, true);
		boolean listKey = key == KEY_ZOOM || key == KEY_FOCUS_MODE || key == KEY_FLASH_MODE;
		if (value instanceof Object[] || value instanceof List || (value == null && listKey)) {
			item.supported = value;
			item.supportedSet = true;
		} else {
			item.value = value;
			if ((key == KEY_FLASH_MODE || key == KEY_ZOOM) && value instanceof Integer) {
				applyToDevice(key, (Integer) value);
			}
		}
	}

	/** Flash mode and zoom take effect on the open camera as soon as they are set. */
	private void applyToDevice(int key, int value) {
		if (engine.getHardwareCamera() == null) {
			return;
		}
		MParameters parameters = engine.getMParameters();
		if (key == KEY_FLASH_MODE) {
			parameters.setFlashMode(value);
		} else {
			parameters.setZoom(value);
		}
		engine.setParameters(parameters);
	}

	/**
	 * Per-camera slots: the first for the back camera, the third for the front camera (the second
	 * and fourth are the video slots, which the photo camera does not use).
	 */
	public void setValues(int key, Object backValue, Object backVideoValue, Object frontValue,
			Object frontVideoValue) {
		setValue(key, isBackCamera() ? backValue : frontValue);
	}

	public MSize[] getSupportedSizes(int key) {
		Item item = item(key, false);
		if (item == null || !(item.supported instanceof MSize[])) {
			return null;
		}
		return (MSize[]) item.supported;
	}

	/**
	 * The supported size of key that suits a picture of size reference on the given screen: with
	 * live makeup the engine's preferred preview size, else the size of the picture's ratio
	 * nearest the screen's area.
	 */
	public MSize getSizeConfig(int key, MSize reference, MSize screenSize, int mode) {
		MSize[] sizes = getSupportedSizes(key);
		if (sizes == null || sizes.length == 0) {
			return reference;
		}
		if (key == KEY_PREVIEW_SIZE && LiveMakeupUtil.isLiveMakeupSupported(context)) {
			MSize picked = LiveMakeupUtil.pickPreviewSize(sizes);
			if (picked != null) {
				return picked;
			}
		}
		float ratio = reference == null || reference.height == 0 ? 4f / 3f
				: reference.width / (float) reference.height;
		MSize target = new MSize(Math.max(screenSize.width, screenSize.height),
				Math.min(screenSize.width, screenSize.height));
		MSize best = MathUtils.findBestSize(sizes, ratio, target, mode);
		return best == null ? sizes[0] : best;
	}

	public boolean isBackCamera() {
		MCameraInfo info = engine.getCameraInfo(currentCameraId());
		return info == null || info.facing != 1;
	}
}
