/*
 * Clears the local chat history between the current passenger and the other user held by
 * ActivityMsgRecord. It first queries message-type 2 rows matching that user's phone number, user
 * type and this passenger's id, and deletes each file whose path is stored in the message column.
 * It then deletes every local_msg row matching the same user, type and id, regardless of message
 * type. An exception during the query or delete is printed and does not stop the final report. The
 * task sends 103 to the activity's handler, or 104 if closing the cursor or database throws.
 */
package com.sellefen.android.taxi.passenger.im;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sellefen.android.taxi.passenger.util.MessageKeys;

import java.io.File;

class DeleteLocalMsgTask implements Runnable {

    final ActivityMsgRecord activity;

    DeleteLocalMsgTask(ActivityMsgRecord activity) {
        this.activity = activity;
    }

    public void run() {
        ImDatabaseHelper dbHelper = null;
        SQLiteDatabase dbase = null;
        Cursor cursor = null;
        try {
            // Opens version 1 of the named database; the query and the delete both use this one
            // writable handle.
            dbHelper = new ImDatabaseHelper(activity, "da_che_bao_database",
                    1);
            dbase = dbHelper.getWritableDatabase();
            cursor = dbase.query("local_msg", new String[] { MessageKeys.msgKey },
                    MessageKeys.userPhoneNumKey + "=? and "
                            + MessageKeys.userTypeKey + " = ? and "
                            + MessageKeys.myUserIdKey + " =? and "
                            + MessageKeys.msgTypeKey + " = "+"2", new String[] {
                            activity.otherUsername,  activity.otherUserType, activity.app.getPassengerId() + "" }, null, null,
                    null);
            // Only existing regular files are deleted. Missing paths and directories are skipped,
            // and a failed delete is silent.
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(cursor
                        .getColumnIndex(MessageKeys.msgKey));
                File file = new File(filePath);
                if (file != null
                        && file.exists() && !file.isDirectory())
                    if (file.delete()) // 删除成功,清除本地聊天记录
                        Log.i(ActivityMsgRecord.LOG_TAG, "----"
                                + "成功删除语音文件----" + file.getPath());
            }

            // Unlike the query, this condition has no message-type filter, so every matching row
            // is removed. result is the number of rows deleted.
            int result = dbase.delete(
                    "local_msg",
                    MessageKeys.userPhoneNumKey
                            + "=? and " + MessageKeys.userTypeKey + " = ? and "
                            + MessageKeys.myUserIdKey + " =? ", new String[] {
                            activity.otherUsername, activity.otherUserType, activity.app.getPassengerId() + "" });
            Log.i(ActivityMsgRecord.LOG_TAG, "-------"
                    + "共删除" + result + "条文本或语音记录------");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Resources are closed in reverse order of opening. A failure here reports 104 and
            // returns before 103 can be sent.
            try {
                if (cursor != null)
                    cursor.close();
                if (dbase != null)
                    dbase.close();
                if (dbHelper != null)
                    dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
                activity.handler.sendEmptyMessage(104);
                return;
            }
        }
        try {
            activity.handler.sendEmptyMessage(103);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(104);
        }
    }

}
