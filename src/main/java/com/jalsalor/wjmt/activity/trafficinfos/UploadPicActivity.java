/*
 * Lets the user attach two pictures, a new-car picture and an insurance picture, each from the
 * camera or the gallery. It shows a half-size preview of each and records the picture's path and
 * file size. The picture kind (1 or 2) comes from the button pressed and passes through the choice
 * dialog into its own request code. onActivityResult uses that code to decide which preview, path
 * field and FilloutVerificationActivity.cardInfo setter to update. The Next button checks the
 * recorded path and sizes before opening FillApplyInfoActivity.
 */
package com.jalsalor.wjmt.activity.trafficinfos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;

import java.io.File;

/**
 * 选择上传图片
 */
public class UploadPicActivity extends BaseActivity {
	
	private Button btn_back, btn_next, btn_take_pic_guide, btn_chose_pic, btn_take_pic_guide1, btn_chose_pic1;
	private ImageView add_newcar_pic, add_qx_pic;
	public static UploadPicActivity instance;
	private LinearLayout lin2;
	private FrameLayout frame2;
	private Bitmap bm;
	/**
	 * Name of the file the camera was last told to write. onActivityResult needs it to rebuild the
	 * path, so it is saved to and restored from the instance state bundle.
	 */
	private String fileImageName;
	private String new_car_pic_path,jqx_pic_path;
	/**
	 * Request codes: 2 and 3 are gallery picks and 4 and 5 are camera shots, the first of each
	 * pair for the new-car picture and the second for the insurance picture. They must stay
	 * distinct because onActivityResult branches on them.
	 */
	private static int RESULT_LOAD_IMAGE1 = 2;
	private static int RESULT_LOAD_IMAGE2 = 3;
	private static int RESULT_LOAD_PICTURE1 = 4;
	private static int RESULT_LOAD_PICTURE2 = 5;
	/**
	 * Byte lengths of the chosen original files, not the previews. Each stays 0 until a picture of
	 * that kind is chosen.
	 */
	private long newCarPicSize,newQxPicSize;
	
	private Handler mHandler = new Handler(){
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_pic);
		instance = this;
		// Restores the camera file name if the activity was recreated while the camera was open,
		// so the camera branches of onActivityResult can still find the shot.
		if (savedInstanceState != null) {
			fileImageName = savedInstanceState.getString("fileImageName");
		}
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fileImageName", fileImageName);
	}
	
	private void initView(){
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		
		btn_take_pic_guide = (Button) findViewById(R.id.btn_take_pic_guide);
		btn_take_pic_guide.setOnClickListener(this);

		btn_chose_pic = (Button) findViewById(R.id.btn_chose_pic);
		btn_chose_pic.setOnClickListener(this);
		
		btn_take_pic_guide1 = (Button) findViewById(R.id.btn_take_pic_guide1);
		btn_take_pic_guide1.setOnClickListener(this);

		btn_chose_pic1 = (Button) findViewById(R.id.btn_chose_pic1);
		btn_chose_pic1.setOnClickListener(this);
		
		add_newcar_pic = (ImageView) findViewById(R.id.add_newcar_pic);
		add_qx_pic = (ImageView) findViewById(R.id.add_qx_pic);
		
		lin2 = (LinearLayout) findViewById(R.id.lin2);
		frame2 = (FrameLayout) findViewById(R.id.frame2);
			lin2.setVisibility(View.GONE);
			frame2.setVisibility(View.GONE);
	}
	
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			saveData();
			break;
		case R.id.btn_take_pic_guide:
			// The guide screen gets flag "1" here and "2" from the insurance guide button,
			// matching the picture kind.
			Intent intent = new Intent(UploadPicActivity.this, TakePicGuideActivity.class);
    		intent.putExtra("flag", "1");
    		startActivity(intent);
			break;
		case R.id.btn_chose_pic:
			doPickPhotoAction(1);
			break;
		case R.id.btn_take_pic_guide1:
			Intent intent1 = new Intent(UploadPicActivity.this, TakePicGuideActivity.class);
    		intent1.putExtra("flag", "2");
    		startActivity(intent1);
			break;
		case R.id.btn_chose_pic1:
			doPickPhotoAction(2);
			break;
		default:
			break;
		}
	}

	private void saveData() {
		// Only the new-car picture is required. An unchosen insurance picture leaves newQxPicSize
		// at 0, which passes the size check.
		if (new_car_pic_path == null || new_car_pic_path.equals("")) {
			showToast("请选择新车图片");
		}else if(newCarPicSize>=2097152){
			showToast("新车照片不能大于2M");
		} else if(newQxPicSize>=2097152){
			showToast("强险照片不能大于2M");
		} else{
			Intent intent = new Intent(this, FillApplyInfoActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * 选择提示对话框
	 */
	private void doPickPhotoAction(final int photoType) {
		Context dialogContext = new ContextThemeWrapper(this,
				android.R.style.Theme_Light);
		String[] choices;
		choices = new String[2];
		choices[0] = "拍照"; // 拍照
		choices[1] = "从相册中选择"; // 从相册中选择
		ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, choices);
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle("");
		// Index 0 is the camera and index 1 the gallery. The dialog is dismissed first, and
		// photoType is carried through unchanged so that it selects the request code.
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0: {
							String status = Environment
									.getExternalStorageState();
							// If storage is not mounted, the camera is never started and a toast
							// reports that there is no memory card.
							if (status.equals(Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡
								doTakePhoto(photoType);// 用户点击了从照相机获取
							} else {
								showToast("无内存卡");
							}
							break;
						}
						case 1:
							doPickPhotoFromGallery(photoType);// 从相册中去获取
							break;
						default:
							break;
						}
					}
				});
		builder.create().show();
	}

	/**
	 * 拍照获取图片
	 */
	protected void doTakePhoto(int photoType) {
		try {
			File mCurrentPhotoFile = new File(Constants.PHOTO_DIR);
			// Creates the photo directory first so the camera has somewhere to write its output
			// file.
			if (!mCurrentPhotoFile.exists()) {
				mCurrentPhotoFile.mkdirs();
			}
			if (photoType == 1) {
				// Fixed names mean a retake overwrites the previous shot of the same kind.
				// fileImageName must be set before the camera starts, because the result carries
				// no path.
				fileImageName = "new_car_pic.jpg";
				mCurrentPhotoFile = new File(mCurrentPhotoFile, fileImageName);
				final Intent intent = getTakePickIntent(mCurrentPhotoFile);
				startActivityForResult(intent, RESULT_LOAD_PICTURE1);
			} else if (photoType == 2) {
				fileImageName = "jqx.jpg";
				mCurrentPhotoFile = new File(mCurrentPhotoFile, fileImageName);
				final Intent intent = getTakePickIntent(mCurrentPhotoFile);
				startActivityForResult(intent, RESULT_LOAD_PICTURE2);
			}
		} catch (ActivityNotFoundException e) {
			showToast("photoPickerNotFoundText");
		}
	}

	public static Intent getTakePickIntent(File f) {
		// With EXTRA_OUTPUT the camera writes the full image to the given file instead of
		// returning it in the result Intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/**
	 * 用户相册中选择图片
	 */
	protected void doPickPhotoFromGallery(int photoType) {
		try {
			final Intent intent = getPhotoPickIntent();
			if (photoType == 1) {
				startActivityForResult(intent, RESULT_LOAD_IMAGE1);
			} else if (photoType == 2) {
				startActivityForResult(intent, RESULT_LOAD_IMAGE2);
			}
		} catch (ActivityNotFoundException e) {
			// A missing gallery app is only logged; the user sees nothing.
			e.printStackTrace();
		}
	}
	
	public static Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		return intent;
	}
	
	/**
	 * Resolves a content Uri to a file path through the MediaStore DATA column. It returns null
	 * when the cursor is null, the column is absent, the cursor is empty or the query throws. The
	 * cursor comes from managedQuery, so its lifecycle is left to the activity.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		try {
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			if (cursor == null) {
				return null;
			}
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index < 0 || !cursor.moveToFirst()) {
				return null;
			}
			return cursor.getString(column_index);
		} catch (Exception e) {
			return null;
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == Activity.RESULT_OK){
			if (requestCode == RESULT_LOAD_IMAGE1) {//新车图片
				// 图片的uri  
				Uri originalUri = data.getData();
				// uri --> path  
				String path = null;
				// Content Uris need a MediaStore lookup; other schemes, such as file, already
				// carry the path.
				if (originalUri.getScheme().equals("content")) {//媒体库
					path = getRealPathFromURI(originalUri);
				} else {                                        //文件管理器
					path = originalUri.getPath();
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 2 halves the width and height for the preview only; the stored path
				// still points to the full original file.
				options.inSampleSize = 2;
				// A path that could not be resolved stops here, before any field, preview or card
				// info is changed.
				if (path == null) {
					showToast("图片读取失败");
					return;
				}
				bm = BitmapFactory.decodeFile(path, options);
				new_car_pic_path = path;
				add_newcar_pic.setImageBitmap(bm);
				add_newcar_pic.setScaleType(ImageView.ScaleType.FIT_XY);
				
				// Records the original path on the shared card info, then measures that file's
				// length for the size check in saveData.
				FilloutVerificationActivity.cardInfo.setXczplj(new_car_pic_path);
				newCarPicSize = new File(new_car_pic_path).length();
			} else if (requestCode == RESULT_LOAD_IMAGE2) {//强险
				// 图片的uri  
				Uri originalUri = data.getData();
				// uri --> path  
				String path = null;
				if (originalUri.getScheme().equals("content")) {//媒体库
					path = getRealPathFromURI(originalUri);
				} else {                                        //文件管理器
					path = originalUri.getPath();
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				if (path == null) {
					showToast("图片读取失败");
					return;
				}
				bm = BitmapFactory.decodeFile(path, options);
				jqx_pic_path = path;
				add_qx_pic.setImageBitmap(bm);
				add_qx_pic.setScaleType(ImageView.ScaleType.FIT_XY);
				FilloutVerificationActivity.cardInfo.setJqxzplj(jqx_pic_path);
				newQxPicSize = new File(jqx_pic_path).length();
			} else if (requestCode == RESULT_LOAD_PICTURE1) {//新车图片
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				// Camera branches rebuild the path from PHOTO_DIR and fileImageName, because the
				// capture was written there rather than returned in data.
				bm = BitmapFactory.decodeFile(Constants.PHOTO_DIR + fileImageName, options);
				new_car_pic_path = Constants.PHOTO_DIR + fileImageName;
				add_newcar_pic.setImageBitmap(bm);
				add_newcar_pic.setScaleType(ImageView.ScaleType.FIT_XY);
				FilloutVerificationActivity.cardInfo.setXczplj(new_car_pic_path);
				newCarPicSize = new File(new_car_pic_path).length();
			} else if (requestCode == RESULT_LOAD_PICTURE2) {//强险图片
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				bm = BitmapFactory.decodeFile(Constants.PHOTO_DIR + fileImageName, options);
				jqx_pic_path = Constants.PHOTO_DIR + fileImageName;
				add_qx_pic.setImageBitmap(bm);
				add_qx_pic.setScaleType(ImageView.ScaleType.FIT_XY);
				FilloutVerificationActivity.cardInfo.setJqxzplj(jqx_pic_path);
				newQxPicSize = new File(jqx_pic_path).length();
			}
		} else{
			// Any result other than RESULT_OK, including a cancelled camera or picker, only shows
			// a cancel toast and changes nothing.
			showToast("取消选择");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the pixels of the preview bitmap last decoded into bm when the screen is
		// destroyed.
		if (bm != null) {
			bm.recycle();
		}
	}
	
}
