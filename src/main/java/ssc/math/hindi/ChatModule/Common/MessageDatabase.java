/*
 * Stores ChatMessage objects in a SQLite table keyed by messageId, each kept as a Java-serialized
 * blob. saveMessage serializes a message and inserts it, replacing any row with the same id.
 * getMessages reads every row back and deserializes it, and deleteMessage removes a row by id. The
 * helper opens the database on first use through getWritableDatabase or getReadableDatabase, and
 * that first open runs onCreate to build the table.
 */
package ssc.math.hindi.ChatModule.Common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import ssc.math.hindi.ChatModule.Helper.ChatMessage;

/**
 * The messages the user liked, saved on the device in the order they were last saved. Each row
 * holds the message's id and the serialized message.
 */
public class MessageDatabase extends SQLiteOpenHelper {

    MessageDatabase(Context context) {
        // The database file name and schema version 1; onCreate runs only when the file does not
        // yet exist.
        super(context, "messages.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // messageId is the primary key, which is what lets CONFLICT_REPLACE in saveMessage swap
        // out an earlier row with the same id.
        db.execSQL("CREATE TABLE messages (messageId TEXT PRIMARY KEY, message BLOB NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Saving a message again replaces the earlier copy and moves it to the end.
     */
    public void saveMessage(ChatMessage message) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the ObjectOutputStream at the end of the try flushes it, so toByteArray below
        // sees the complete stream.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(message);
        } catch (IOException e) {
            // A message that can't be serialized is rethrown unchecked, so no row is written for
            // it.
            throw new IllegalStateException(e);
        }
        ContentValues values = new ContentValues();
        values.put("messageId", message.getMessageId());
        values.put("message", bytes.toByteArray());
        getWritableDatabase().insertWithOnConflict("messages", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<ChatMessage> getMessages() {
        ArrayList<ChatMessage> messages = new ArrayList<>();
        // Only the blob column is read, and ordering by the implicit rowid puts the oldest
        // inserted row first; the cursor closes when the try ends.
        try (Cursor cursor = getReadableDatabase().query("messages", new String[]{"message"}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0)))) {
                    messages.add((ChatMessage) in.readObject());
                } catch (IOException | ClassNotFoundException e) {
                    // A row that can't be read back is logged and left out, and the remaining rows
                    // are still returned.
                    e.printStackTrace();
                }
            }
        }
        return messages;
    }

    public void deleteMessage(String messageId) {
        // Deleting an id that has no row changes nothing; the id is bound to the ? placeholder
        // instead of being put into the SQL text.
        getWritableDatabase().delete("messages", "messageId = ?", new String[]{messageId});
    }
}
