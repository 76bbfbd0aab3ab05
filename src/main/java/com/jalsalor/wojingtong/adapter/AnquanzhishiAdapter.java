/*
 * Feeds an ExpandableListView from two parallel lists: one map per group, and at the same index in
 * childs, that group's child maps. Group rows show FName and an icon from LoadImageAysnc, while
 * child rows show only FName. The loader either returns a bitmap at once or calls back later; the
 * callback finds the icon by its FID tag inside expandableListView instead of keeping the row.
 * Both row methods inflate a new view on each call and ignore convertView.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.aysnc.LoadImageAysnc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalsalor.android.common.util.Constants;

/**
 *  安全知识 二级页面 适配器
 * 
 */
public class AnquanzhishiAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<HashMap<String, String>> list_father = null;
	/**
	 * Needs one inner list per group, in list_father order, because getChildrenCount and getChild
	 * index it by group position.
	 */
	private List<List<HashMap<String, String>>> childs;
	private LayoutInflater listContainer;
	/**
	 * Reassigned on each row build, so these point at the row made most recently.
	 */
	private TextView tv_anquanzhishi_name, tv_anquanzhishi_sub_name;
	private ImageView iv_anquanzhishi_icon;
	/**
	 * Used only to find an icon by its FID tag when an image arrives later.
	 */
	private ExpandableListView expandableListView;
	private LoadImageAysnc loadImageAysnc;

	public AnquanzhishiAdapter(Context context,
			List<HashMap<String, String>> list_father,
			List<List<HashMap<String, String>>> childs,
			ExpandableListView expandableListView) {
		this.context = context;
		this.list_father = list_father;
		this.childs = childs;
		this.expandableListView = expandableListView;
		listContainer = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadImageAysnc = new LoadImageAysnc(context);
	}

	@Override
	public int getGroupCount() {
		return list_father.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list_father.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childs.get(groupPosition).size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A fresh row on every call means the lookups below always run on a new view.
		convertView = listContainer.inflate(R.layout.anquanzhishi_item, null);
		iv_anquanzhishi_icon = (ImageView) convertView.findViewById(R.id.iv_anquanzhishi_icon);
		tv_anquanzhishi_name = (TextView) convertView.findViewById(R.id.tv_anquanzhishi_name);
		final String FID = list_father.get(groupPosition).get("FID");
		String FLogoImg = list_father.get(groupPosition).get("FLogoImg");
		String FName = list_father.get(groupPosition).get("FName");
		// The file name is the text after the last '/', so "img/2/logo.png" gives "logo.png"; with
		// no slash the whole string is kept. FLogoImg must be non-null, since substring runs
		// before the length check.
		String fileName = FLogoImg.substring(FLogoImg.lastIndexOf("/") + 1);
		// The download comes from SERVER/upload/ plus the stored path, and the local copy goes
		// under the "news/" folder as fileName.
		String download_pic_url = Constants.SERVER + "/upload/" + FLogoImg;
		String filedir = "news/";
		// The tag is set before loading so that the callback's findViewWithTag(FID) can reach this
		// icon; if groups share an FID, the first match in the tree gets the image.
		iv_anquanzhishi_icon.setTag(FID);
		if (FLogoImg.length() != 0) {
			Bitmap bitmap = loadImageAysnc.loadImage(FID, download_pic_url,
					filedir, fileName, new LoadImageAysnc.ImageCallBack() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							ImageView imageViewByTag = (ImageView) expandableListView
									.findViewWithTag(FID);
							// Null when no view with this tag is attached under the list, and then
							// the image is not shown.
							if (imageViewByTag != null) {
								imageViewByTag.setImageBitmap(imageDrawable);
							}

						}
					});
			// Null means no bitmap yet, so the default image stays until the callback replaces it.
			if (bitmap == null) {
				iv_anquanzhishi_icon.setImageResource(R.drawable.defaultimage);
			} else {
				iv_anquanzhishi_icon.setImageBitmap(bitmap);
			}
		} else {
			// An empty FLogoImg hides the icon and sends no image request.
			iv_anquanzhishi_icon.setVisibility(View.GONE);

		}
		tv_anquanzhishi_name.setText(FName);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		convertView = listContainer.inflate(R.layout.anquanzhishi_sub_item, null);
		tv_anquanzhishi_sub_name = (TextView) convertView.findViewById(R.id.tv_anquanzhishi_sub_name);
		// getChild returns Object, so it is cast to a Map to read FName.
		@SuppressWarnings("unchecked")
		String sun_name = (String) ((Map<String, Object>) getChild(groupPosition, childPosition)).get("FName");

		tv_anquanzhishi_sub_name.setText(sun_name);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
