/*
 * Lets the user record a voice clip by pressing and holding an image, add text, and post the clip.
 * Without a lesson id in the intent it goes to the circle; with one it goes out as homework, with
 * an optional circle copy. Touch handling starts the recorder and a one-second timer on handler,
 * and either the finger lifting or the 60th timer tick stops it. The recorder listener then stores
 * the clip path in audioUrl, which the title bar's right click checks before submitCircle and/or
 * submitWork run. Each submit method caches a record in appCache and starts a background service
 * with it. recordFinished is shared between the timer and the touch handler so that a recording is
 * stopped only once.
 */
package student.peiyoujiao.com.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.dao.SendCircleInfo;
import student.peiyoujiao.com.dao.SendWorkInfo;
import student.peiyoujiao.com.dialog.SendCircleDialog;
import student.peiyoujiao.com.service.SendCircleService;
import student.peiyoujiao.com.service.SendWorkService;
import student.peiyoujiao.com.utils.AudioRecorder;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.ToastUtils;
import student.peiyoujiao.com.view.TitleBar;

/**
 * The permission callbacks let EasyPermissions report the RECORD_AUDIO request forwarded from
 * onRequestPermissionsResult; both callbacks are empty, so the touch handler checks permission
 * again on every press.
 */
public class SendAudioActivity extends BaseActivity implements
		EasyPermissions.PermissionCallbacks {
	@BindView(R.id.tb_send_audio)
	TitleBar tbSendAudio;
	@BindView(R.id.et_audio)
	EditText etAudio;
	@BindView(R.id.tv_audio_num)
	TextView tvAudioNum;
	@BindView(R.id.tv_voice_clear)
	TextView tvVoiceClear;
	@BindView(R.id.iv_voice_record1)
	ImageView ivVoiceRecord1;
	@BindView(R.id.tv_voice_tip)
	TextView tvVoiceTip;
	/**
	 * Path of the finished clip, set by the recorder listener; an empty string means nothing to
	 * send, and both clearing and a too-short recording put that value back.
	 */
	private String audioUrl;
	private AudioRecorder recorder;
	/**
	 * Request code passed to EasyPermissions for the microphone request in initData.
	 */
	public final int permissionRequestCode = 1;
	/**
	 * True once the current recording has been stopped, either by the 60-second timer or by the
	 * finger lifting; the touch handler checks it so the recorder is not stopped twice.
	 */
	boolean recordFinished;
	private Handler handler = new Handler();
	AnimationDrawable recordAnimation;
	/**
	 * A non-empty lessonId from the intent switches the screen to homework mode, which changes
	 * both the hint text and the submit path.
	 */
	private String lessonId;
	/**
	 * Decides whether a circle post carries the user's schoolId or "0"; it is seeded from the
	 * intent and overwritten by the send dialog's choice.
	 */
	private boolean isSchoolCircle = true;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_send_audio);
		tbSendAudio.setOnTitleBarListener(this);
		isSchoolCircle = getIntent().getBooleanExtra("isSchoolCircle", true);
		lessonId = getIntent().getStringExtra("lessonId");
		if (TextUtils.isEmpty(lessonId)) {
			etAudio.setHint("请输入发布动态");
		} else {
			etAudio.setHint("请输入发布作业");
		}
	}

	@Override
	protected void initData() {
		etAudio.addTextChangedListener(audioTextWatcher);
		// The permission is requested up front, but the recorder is created either way; the touch
		// handler refuses to start recording without the grant.
		if (!hasRecordPermission()) {
			EasyPermissions.requestPermissions(this, "需要录音权限",
                    permissionRequestCode, Manifest.permission.RECORD_AUDIO);
		}
		recorder = new AudioRecorder(context);
		// Because onRightClick checks audioUrl, a clip counts as ready only after this callback
		// has delivered its path.
		recorder.setRecordListener(new AudioRecorder.RecordListener() {
			@Override
			public void onRecordFinished(String url) {
				audioUrl = url;
			}
		});
		setupRecordTouch();
		
		tvVoiceClear.setVisibility(View.GONE);
	}

	/**
	 * Clearing blanks audioUrl and restores the idle icon and tip, so onRightClick will again
	 * demand a recording.
	 */
	@OnClick({R.id.tv_voice_clear})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_voice_clear:
			audioUrl = "";
			tvVoiceClear.setVisibility(View.GONE);
			tvVoiceTip.setText("长按开始录制");
			ivVoiceRecord1.setImageResource(R.drawable.ic_voice1);
			break;
		}
	}

	/**
	 * Without a lesson id the clip goes straight to the circle. With one, the dialog decides: type
	 * 1 posts to the school circle, type 2 posts with schoolId "0", and type 0 skips the circle.
	 * submitWork runs whatever the type and finishes the screen; for example, type 2 sets
	 * isSchoolCircle false, submitCircle stores "0", and then the homework is posted.
	 */
	@Override
	public void onRightClick() {
		if (TextUtils.isEmpty(audioUrl)) {
			ToastUtils.showShortToast(context, "请录音");
		} else {
			if (TextUtils.isEmpty(lessonId)) {
				submitCircle();
				ToastUtils.showShortToast(context, "后台上传中，请稍后查看");
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				final SendCircleDialog sendDialog = new SendCircleDialog(context);
				sendDialog.show();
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

	/**
	 * Type "3" marks an audio post. The record is cached in appCache before the service starts and
	 * is handed over through the "sendInfo" extra. This method does not finish the activity; its
	 * callers do.
	 */
	private void submitCircle() {
		SendCircleInfo info = new SendCircleInfo();
		info.setUserId(userManager.getString("userId", null));
		info.setType("3");
		info.setSendText(etAudio.getText().toString());
		info.setUrl(audioUrl);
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
	
	/**
	 * Builds the homework record from the stored user and class ids and the intent's lessonId,
	 * caches it, starts SendWorkService and then ends the activity with RESULT_OK.
	 */
	private void submitWork() {
		SendWorkInfo info = new SendWorkInfo();
		info.setUserId(userManager.getString("userId", null));
		info.setLessonId(lessonId);
		info.setClassId(userManager.getString("classId", null));
		info.setSendText(etAudio.getText().toString());
		info.setType("3");
		info.setUrl(audioUrl);
		appCache.insertWorkInfo(info);
		
		Intent intent = new Intent(this, SendWorkService.class);
		intent.putExtra("sendInfo", info);
		startService(intent);
		ToastUtils.showShortToast(context, "后台上传中，请稍后查看");
		setResult(Activity.RESULT_OK);
		finish();
	}

	// 字数显示
	private TextWatcher audioTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the field rather than s and shows a counter such as "42/500" after each edit.
			tvAudioNum.setText(etAudio.getText().length() + "/500");
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Whole seconds since the press; it is reset on each ACTION_DOWN and after an automatic stop.
	 */
	int recordSeconds = 0;
	// 每秒计时，满60秒自动结束录音
	Runnable recordTimer = new Runnable() {
		@Override
		public void run() {
			// The first tick runs one second after the press, so the 60th tick lands about 60
			// seconds in; every earlier tick just reschedules itself.
			recordSeconds++;

			if (recordSeconds == 60) {
				// Setting the flag here makes the later ACTION_UP return early instead of stopping
				// the recorder again.
				recordFinished = true;
				recorder.stopRecording();

				recordSeconds = 0;

				ToastUtils.showShortToast(context, "您录制的时间过长");
				ivVoiceRecord1.setImageResource(R.drawable.ic_voice3);
				tvVoiceClear.setVisibility(View.VISIBLE);
				long duration = recorder.getRecordingDuration();
				// Under 60000 ms the tip shows whole seconds, so 59800 ms gives 59; longer clips
				// are formatted by DateUtils.
				if (duration < 60 * 1000) {
					tvVoiceTip.setText("录制完成共" + (duration / 1000l) + "秒");
				} else {
					tvVoiceTip.setText("录制完成共" + DateUtils
							.formatDuration(duration));
				}
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	private boolean hasRecordPermission() {
		String[] perms = {Manifest.permission.RECORD_AUDIO};
		return EasyPermissions.hasPermissions(context, perms);
	}

	/**
	 * Hands the system result to EasyPermissions so it can route it to the callbacks below.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
	}

	/**
	 * Press-and-hold recording; returning true for every event keeps the rest of the gesture
	 * coming to this listener.
	 */
	private void setupRecordTouch() {
		ivVoiceRecord1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Without permission nothing starts, and the matching release also returns
					// early.
					if (!hasRecordPermission()) {
						ToastUtils.showShortToast(context, "未开启录音权限");
						return true;
					}
					ivVoiceRecord1.setImageResource(R.drawable.anim_voice);
					// The cast needs anim_voice to be an animation-list drawable; the reference is
					// kept so that release can stop it.
					recordAnimation = (AnimationDrawable) ivVoiceRecord1.getDrawable();
					recordAnimation.start();
					tvVoiceTip.setText("语音录音中");
					recorder.startRecording();
					recordSeconds = 0;
					// The timer is scheduled only after the recorder starts, and recordFinished is
					// cleared so the coming release will finalize this recording.
					handler.postDelayed(recordTimer, 1000);
					recordFinished = false;
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					if (!hasRecordPermission()) {
						return true;
					}
					// The timer already stopped this recording at 60 seconds.
					if (recordFinished) {
						return true;
					}
					recordFinished = true;
					// Removing the pending tick keeps the timer from later stopping a recording
					// that has already ended.
					handler.removeCallbacks(recordTimer);
					if (recordAnimation != null && recordAnimation.isRunning()) {
						recordAnimation.stop();
					}
					long duration = recorder.getRecordingDuration();
					// Clips under one second are cancelled rather than stopped, and audioUrl is
					// blanked so an earlier clip cannot be sent; for example, a 700 ms press ends
					// with the too-short toast.
					if (duration < 1000) {
						ivVoiceRecord1.setImageResource(R.drawable.ic_voice1);
						recorder.cancelRecording();
						ToastUtils.showShortToast(context, "录音时间太短！");
						audioUrl = "";
					} else {
						ivVoiceRecord1.setImageResource(R.drawable.ic_voice3);
						tvVoiceClear.setVisibility(View.VISIBLE);
						// Duration was read before stopping, so the tip shows the length at the
						// moment of release.
						recorder.stopRecording();

						if (duration < 60 * 1000) {
							tvVoiceTip.setText("录制完成共" + (duration / 1000l) + "秒");
						} else {
							tvVoiceTip.setText("录制完成共" + DateUtils
									.formatDuration(duration));
						}
					}
					break;
				}
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field may be null once the bindings are cleared, hence the check.
		if (etAudio != null) {
			etAudio.removeTextChangedListener(audioTextWatcher);
		}
	}
}
