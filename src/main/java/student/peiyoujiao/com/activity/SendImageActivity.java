/*
 * Lets the user write text and attach images from the camera, a cropper, or a multi-picker, shown
 * in a three-column grid. The post goes to the circle, or, when the intent carries a lesson id, it
 * goes out as homework with an optional circle copy. imagePaths is the shared list of compressed
 * image paths: onActivityResult appends to it, the preview popup can replace it, and both submit
 * methods send it. The grid's add button goes through a storage and camera permission check before
 * opening a source popup. Each choice there starts another activity, whose result comes back in
 * onActivityResult. Submission caches the record in appCache and starts an upload service.
 */
package student.peiyoujiao.com.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import pub.devrel.easypermissions.EasyPermissions;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.SendImageAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.dao.SendCircleInfo;
import student.peiyoujiao.com.dao.SendWorkInfo;
import student.peiyoujiao.com.dialog.SendCircleDialog;
import student.peiyoujiao.com.service.SendCircleService;
import student.peiyoujiao.com.service.SendWorkService;
import student.peiyoujiao.com.utils.ImageCropper;
import student.peiyoujiao.com.utils.PhotoUtils;
import student.peiyoujiao.com.utils.SystemUtils;
import student.peiyoujiao.com.utils.ToastUtils;
import student.peiyoujiao.com.view.CameraPicturePopup;
import student.peiyoujiao.com.view.ImagePagerPopup;
import student.peiyoujiao.com.view.TitleBar;

public class SendImageActivity extends BaseActivity {
	@BindView(R.id.tb_send_img)
	TitleBar tbSendImg;
	@BindView(R.id.et_send_img)
	EditText etSendImg;
	@BindView(R.id.tv_send_num)
	TextView tvSendNum;
	@BindView(R.id.rv_send_img)
	RecyclerView rvSendImg;

	private SendImageAdapter imageAdapter;
	/**
	 * Compressed paths of the attached images in display order; the list starts empty in initView
	 * and is replaced whole when the preview popup reports a change.
	 */
	private List<String> imagePaths;
	private CameraPicturePopup sourcePopup;
	private ImagePagerPopup previewPopup;
	/**
	 * Target of the camera capture, kept from the launch until the result arrives.
	 */
	private Uri cameraUri;
	private String lessonId;
	private boolean isSchoolCircle = true;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_send_image);
		tbSendImg.setOnTitleBarListener(this);
		imagePaths = new ArrayList<>();
		isSchoolCircle = getIntent().getBooleanExtra("isSchoolCircle", true);
		lessonId = getIntent().getStringExtra("lessonId");
		if (TextUtils.isEmpty(lessonId)) {
			etSendImg.setHint("请输入发布动态");
		} else {
			etSendImg.setHint("请输入发布作业");
		}
	}
	
	@Override
	protected void initData() {
		// Three images per row.
		GridLayoutManager manager = new GridLayoutManager(context, 3);
		rvSendImg.setLayoutManager(manager);
		imageAdapter = new SendImageAdapter(context);
		rvSendImg.setAdapter(imageAdapter);
		setupImageAdapter();
		etSendImg.addTextChangedListener(textWatcher);
	}
	
	@Override
	public void onRightClick() {
		// Either some text or at least one image is enough to send.
		if (TextUtils.isEmpty(etSendImg.getText().toString()) && (imagePaths == null || imagePaths.size() == 0)) {
			ToastUtils.showShortToast(context, "请输入文字或添加图片");
		} else {
			if (TextUtils.isEmpty(lessonId)) {
				submitCircle();
				ToastUtils.showShortToast(context, "后台上传中，请稍后查看");
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				final SendCircleDialog sendDialog = new SendCircleDialog(context);
				sendDialog.show();
				// Type 1 posts to the school circle, type 2 posts with schoolId "0", and type 0
				// skips the circle; submitWork runs for every type and finishes the screen.
				sendDialog.setOnSendListener(new SendCircleDialog.OnSendListener() {
					@Override
					public void onSend(int type) {
						if (type == 1) {
							isSchoolCircle = true;
						} else if (type == 2) {
							isSchoolCircle = false;
						}
						if (type != 0) {
							submitCircle();
						}
						submitWork();
					}
				});
			}
			
		}
	}
	
	private void submitCircle() {
		SendCircleInfo info = new SendCircleInfo();
		info.setUserId(userManager.getString("userId", null));
		// Type "2" when any image is attached and "1" for text only, so one image and no text
		// still gives "2".
		if (imagePaths != null && imagePaths.size() > 0) {
			info.setType("2");
		} else {
			info.setType("1");
		}
		info.setSendText(etSendImg.getText().toString());
		info.setImgUrl(imagePaths);
		if (isSchoolCircle) {
			info.setSchoolId(userManager.getString("schoolId", null));
		} else {
			info.setSchoolId("0");
		}
		appCache.insertCircleInfo(info);
		
		Intent intent = new Intent(this, SendCircleService.class);
		intent.putExtra("sendInfo", info);
		startService(intent);
	}

	private void submitWork() {
		SendWorkInfo info = new SendWorkInfo();
		info.setUserId(userManager.getString("userId", null));
		info.setLessonId(lessonId);
		info.setClassId(userManager.getString("classId", null));
		info.setSendText(etSendImg.getText().toString());
		if (imagePaths != null && imagePaths.size() > 0) {
			info.setType("2");
		} else {
			info.setType("1");
		}
		info.setImgUrl(imagePaths);
		appCache.insertWorkInfo(info);
		
		Intent intent = new Intent(this, SendWorkService.class);
		intent.putExtra("sendInfo", info);
		startService(intent);
		ToastUtils.showShortToast(context, "后台上传中，请稍后查看");
		setResult(Activity.RESULT_OK);
		finish();
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The null check covers edits that arrive after the bindings are cleared.
			if (etSendImg != null) {
				tvSendNum.setText(etSendImg.getText().length() + "/500");
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private void setupImageAdapter() {
		imageAdapter.setListener(new SendImageAdapter.OnSendImageActionListener() {
			@Override
			public void onAddClick(int maxCount) {
				// The adapter's maxCount is carried through to the picker's photo limit.
				checkStoragePermission(maxCount);
			}
			@Override
			public void onImageClick(int position) {
				if (previewPopup == null) {
					previewPopup = new ImagePagerPopup(context);
				}
				// The listener swaps in the popup's edited list, so removals made there reach both
				// imagePaths and the grid.
				previewPopup.showAtLocation((View) findViewById(R.id.activity_send_image), Gravity.BOTTOM, 0, 0);
				previewPopup.showImages(imagePaths, position);
				previewPopup.setOnImagesChangedListener(new ImagePagerPopup.OnImagesChangedListener() {
					@Override
					public void onImagesChanged(List<String> images) {
						imagePaths = images;
						imageAdapter.setImages(imagePaths);
					}
				});
			}
		});
	}

	private void checkStoragePermission(int maxCount) {
		String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
		// Storage and camera must both be granted; otherwise the permission is requested and no
		// popup appears.
		if (!EasyPermissions.hasPermissions(context, permissions)) {
			EasyPermissions.requestPermissions(this, getString(R.string.perm_request_camera_for_head), 2,
					permissions);
		} else {
			showSourcePopup(maxCount);
		}
	}

	private void showSourcePopup(final int maxCount) {
		// The keyboard is hidden first so it does not cover the popup shown at the bottom.
		SystemUtils.hideKeyboard(this);
		sourcePopup = new CameraPicturePopup(context);
		if (!sourcePopup.isShowing()) {
			sourcePopup.showAtLocation((View) findViewById(R.id.activity_send_image), Gravity.BOTTOM, 0, 0);
			sourcePopup.setOnCameraPictureListener(new CameraPicturePopup.OnCameraPictureListener() {
				@Override
				public void onCameraClick() {
					// Circle posts take a plain capture; homework photos go through the cropper
					// with the task's aspect ratio.
					if (TextUtils.isEmpty(lessonId)) {
						cameraUri = PhotoUtils.capturePhoto(SendImageActivity.this);
					} else {
						int cropSize = SystemUtils.dpToPx(context, 30.0F);
						String taskScale = userManager.getString("taskScale", "1:1");
						// Width is the first character of taskScale and height is everything after
						// the third; the default "1:1" gives 1 and 1, an aspect of 1.0, while
						// "3:4" would give 4/3.
						float widthRatio = Float.parseFloat(taskScale.substring(0, 1));
						float heightRatio = Float.parseFloat(taskScale.substring(2));
						// A timestamped name in the cache directory gives each crop its own output
						// file.
						String cropImgName = "sendCropImg_" + System.currentTimeMillis() + ".png";
						ImageCropper.of(Uri.fromFile(new File(getCacheDir(), cropImgName)))
								.withAspectRatio(heightRatio / widthRatio)
								.withMaxResultSize(cropSize, cropSize)
								.start(SendImageActivity.this);
					}
				}

				@Override
				public void onPictureClick() {
					// Request code 233 is matched in onActivityResult; the picker's own camera,
					// GIFs and preview are turned off.
					PhotoPicker.builder()
							.setPhotoCount(maxCount)
							.setShowCamera(false)
							.setShowGif(false)
							.setPreviewEnabled(false)
							.start((Activity) context, 233);
				}

			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results, such as a cancelled camera, are ignored and leave the source popup open.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == PhotoUtils.REQUEST_CAPTURE) {
				// Every source ends the same way: resolve a file path, compress it through
				// imageLoader, append it, and refresh the grid.
				String filePath = PhotoUtils.resolveCachePath(context, cameraUri);
				String imgPath = imageLoader.compressImage(context, filePath);
				imagePaths.add(imgPath);
				imageAdapter.setImages(imagePaths);
			} else if (requestCode == ImageCropper.REQUEST_CROP) {
				Uri resultUri = ImageCropper.getOutput(data);
				String origPath = PhotoUtils.resolveCachePath(context, resultUri);// 裁剪过的图片
				String imagePath = imageLoader.compressImage(context, origPath);
				imagePaths.add(imagePath);
				imageAdapter.setImages(imagePaths);
			} else if (requestCode == 233 && data != null) {
				// Each selected photo is compressed and appended after the images already present,
				// so picks add to the list rather than replace it.
				ArrayList<String> images = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
				List<String> preList = new ArrayList<>();
				if (preList.size() != 9) {
					preList.addAll(images);
				}
				if (preList != null && preList.size() > 0) {
					for (int i = 0; i < preList.size(); i++) {
						String imagePath = imageLoader.compressImage(context, preList.get(i));
						imagePaths.add(imagePath);
					}
				}
				imageAdapter.setImages(imagePaths);
			}
			// The popup is dismissed only after a successful result.
			if (sourcePopup != null) {
				sourcePopup.dismiss();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open preview and only then leaves the screen.
		if (previewPopup != null && previewPopup.isShowing()) {
			previewPopup.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onBackClick() {
		// The title bar's back button follows the same route.
		onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (etSendImg != null) {
			etSendImg.removeTextChangedListener(textWatcher);
		}
	}
}
