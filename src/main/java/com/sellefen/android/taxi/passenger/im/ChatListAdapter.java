/*
 * Backs the list of chat conversations. Each item is a HashMap of string fields such as user type,
 * ids, phone number, gender, nickname, time, message type and content, and unread count. getView
 * fills a recycled row from that map through a ChatListViewHolder. Avatars come from the shared
 * AsyncImageLoader, and each row's ImageView is tagged with its avatar URL. AvatarLoadCallback
 * looks the view up in listView by that tag, so only rows still showing that item are updated. The
 * URL joins a directory string resource with the user id and image type, or, for drivers, the
 * phone number.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.AsyncImageLoader;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.HashMap;
import java.util.List;

public class ChatListAdapter extends BaseAdapter implements AppConstants {

    /**
     * Package-visible so AvatarLoadCallback can search it for the view tagged with a finished
     * avatar URL; it must be the ListView this adapter feeds.
     */
    ListView listView;
    private LayoutInflater inflater;
    /**
     * Each element is cast to HashMap and read by string keys. The values that getView calls
     * equals on (user_type, phone_num, gender, msg_type, new_msg_num) must be non-null Strings.
     */
    private List items;
    private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
    private MyApp app;
    private Context context;

    public ChatListAdapter(Context context, List items, ListView listView) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.listView = listView;
        this.app = (MyApp) context.getApplicationContext();
    }

    /**
     * Shows the loader's cached drawable at once if it returns one, otherwise the default image
     * until the callback arrives. Any exception is printed and the view is left as it was.
     */
    private void loadAvatar(ImageView view, String avatarUrl, int defaultImg) {
        try {
            // The tag must be set before the request so that a callback firing later can find this
            // view by URL.
            view.setTag(avatarUrl);
            Drawable cachedImage = imageLoader.loadDrawable(avatarUrl,
                    new AvatarLoadCallback(this, avatarUrl,
                            defaultImg));
            if (cachedImage != null)
                view.setImageDrawable(cachedImage);
            else
                view.setImageResource(defaultImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatListViewHolder holder;
        // A recycled convertView already carries its ChatListViewHolder in its tag; only new rows
        // inflate the layout and look up their child views.
        if (convertView == null) {
            holder = new ChatListViewHolder();
            convertView = inflater.inflate(R.layout.chat_list_item, null);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.imageView);
            holder.nicknameView = (TextView) convertView
                    .findViewById(R.id.tv_nickname);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.tv_chat_context);
            holder.newMsgView = (TextView) convertView
                    .findViewById(R.id.tv_new_msg_num);
            convertView.setTag(holder);
        } else
            holder = (ChatListViewHolder) convertView.getTag();
        // 避免复用view时显示头像不对: no earlier load's tag is left for a late callback to find
        holder.avatarView.setImageDrawable(null);
        holder.avatarView.setTag(null);
        // User types "1" and "2" are the only values with special handling below; any other type
        // is treated as a passenger.
        String userType = (String)((HashMap)(items.get(position))).get("user_type");
        String imgFormat = (String) ((HashMap) items.get(position))
                .get("image_type");
        // Default passenger avatar URL. For example, user_id "42" with image_type "png" gives the
        // passenger directory string followed by "42.png".
        String imgUrl = app.getResources().getString(
                R.string.passenger_photo_dir_url)
                + ((String) ((HashMap) items.get(position)).get("user_id"))
                + "." + imgFormat;
        Passenger servicePassenger = app.getServicePassenger();
        // The service account's entries (its phone number and user type "1") show the app icon
        // and fetch nothing.
        // Type "2" entries are drivers, whose photo is keyed by phone number and always ends in
        // .jpg.
        if (((String) ((HashMap) items.get(position)).get("phone_num"))
                .equals(servicePassenger.getPhoneNum()) && userType.equals("1"))
            holder.avatarView.setImageResource(R.drawable.ic_launcher);
        else if (userType.equals("2")) {
            imgUrl = app.getResources().getString(R.string.driver_photo_dir_url) + ((String) ((HashMap) items.get(position)).get("phone_num"))
                    + ".jpg";
            // Drivers fall back to the male image. Other users get the male image only when gender
            // is exactly "1"; any other value shows the female image.
            loadAvatar(holder.avatarView, imgUrl, R.drawable.male);
        } else if (((String) ((HashMap) items.get(position)).get("gender"))
                .equals("1"))
            loadAvatar(holder.avatarView, imgUrl, R.drawable.male);
        else
            loadAvatar(holder.avatarView, imgUrl, R.drawable.female);
        holder.nicknameView.setText((String) ((HashMap) items.get(position))
                .get("nickname"));
        // The raw time string is passed through ChatTimeFormatter before display.
        holder.timeView.setText(ChatTimeFormatter
                .formatRelativeTime((String) ((HashMap) items.get(position))
                        .get("time")));
        String msgType = (String) ((HashMap) items.get(position))
                .get("msg_type");
        // msg_type "1" shows the message text itself, "3" shows a "[picture]" placeholder, and
        // every other value shows a "[voice]" placeholder.
        if (msgType.equals("1"))
            holder.contentView.setText((String) ((HashMap) items.get(position))
                    .get("msg_content"));
        else if (msgType.equals("3"))
            holder.contentView.setText("[图片]");
        else {
            holder.contentView.setText("[语音]");
        }
        // The count is displayed exactly as stored. The badge is hidden only for the exact string
        // "0", so any other string, numeric or not, shows it.
        String newMsgCount = (String) ((HashMap) items.get(position))
                .get("new_msg_num");
        holder.newMsgView.setText(newMsgCount);
        if (!newMsgCount.equals("0"))
            holder.newMsgView.setVisibility(View.VISIBLE);
        else
            holder.newMsgView.setVisibility(View.GONE);
        return convertView;
    }

}
