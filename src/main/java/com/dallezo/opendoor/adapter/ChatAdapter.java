/*
 * Cursor adapter for chat history, where the column names come from the caller. Messages marked
 * from_me = 1 use the right-hand layout and my avatar, while the rest use the left layout and the
 * other person's avatar. The same isFromMe test drives the view type, newView and bindView, so
 * recycled rows always match their side. FLAG_AUTO_REQUERY makes the cursor refresh when the
 * underlying data changes.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 聊天记录适配器：自己发出的消息在右边，收到的在左边；记录变化时自动刷新
 */
public class ChatAdapter extends CursorAdapter {

	/**
	 * Only indices 1 (date), 2 (from_me) and 4 (message) are read, so the array must keep that
	 * order.
	 */
	private final String[] mFrom;
	private final String mMyPic;
	private final String mOtherPic;

	/**
	 * @param from 列名：_id, date, from_me, jid, message, read
	 * @param myPic 自己的头像
	 * @param otherPic 对方的头像
	 */
	@SuppressWarnings("deprecation")
	public ChatAdapter(Context context, Cursor cursor, String[] from, String myPic, String otherPic) {
		super(context, cursor, FLAG_AUTO_REQUERY);
		mFrom = from;
		mMyPic = myPic;
		mOtherPic = otherPic;
	}

	private boolean isFromMe(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(mFrom[2])) == 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Cursor cursor = (Cursor) getItem(position);
		return isFromMe(cursor) ? 1 : 0;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(
				isFromMe(cursor) ? R.layout.chatting_item_msg_text_right : R.layout.chatting_item_msg_text_left, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.tv_sendtime)).setText(TimeUtil.getAllTime(cursor.getLong(cursor.getColumnIndex(mFrom[1]))));
		((TextView) view.findViewById(R.id.tv_chatcontent)).setText(cursor.getString(cursor.getColumnIndex(mFrom[4])));
		ImageLoader.getInstance().displayImage(isFromMe(cursor) ? mMyPic : mOtherPic, (ImageView) view.findViewById(R.id.icon),
				ImageLoaderUtils.getCrileDisplayImageOptions());
	}
}
