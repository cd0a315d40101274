package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsContract {
    /**
     * These are the SMS provider's column names, used as ContentValues keys by SmsWriter.
     */
    public static final String ADDRESS = "address";
    public static final String BODY = "body";
    public static final int BOX_DRAFT = 3;
    public static final int BOX_FAILED = 5;
    public static final int BOX_INBOX = 1;
    public static final int BOX_OUTBOX = 4;
    public static final int BOX_QUEUED = 6;
    public static final int BOX_SENT = 2;
    public static final String DATE = "date";
    public static final String ID = "_id";
    public static final String PERSON = "person";
    public static final String PROTOCOL = "protocol";
    public static final String READ = "read";
    public static final String SMS_URI_BASE = "content://sms/";
    public static final String STATUS = "status";
    public static final String SUBJECT = "subject";
    public static final String THREAD_ID = "thread_id";
    public static final String TYPE = "type";

    /**
     * Column names of the conversation threads table. ThreadIds inherits these together with
     * BaseColumns' _id and _count.
     */
    public interface ThreadsColumns extends BaseColumns {
        public static final String DATE = "date";
        public static final String ERROR = "error";
        public static final String HAS_ATTACHMENT = "has_attachment";
        public static final String MESSAGE_COUNT = "message_count";
        public static final String READ = "read";
        public static final String RECIPIENT_IDS = "recipient_ids";
        public static final String SNIPPET = "snippet";
        public static final String SNIPPET_CS = "snippet_cs";
        public static final String TYPE = "type";
    }

    /**
     * Holds only static helpers and constants, and the private constructor prevents instances.
     */
    public static class ThreadIds implements ThreadsColumns {
        private static final String CHARSET = "UTF-8";
        /**
         * Only _id is requested, so the thread id is always read from column 0.
         */
        private static final String[] ID_PROJECTION = {"_id"};
        /**
         * Queried with one recipient parameter per address; the provider answers with the matching
         * thread's _id.
         */
        private static final Uri THREAD_ID_URI = Uri.parse("content://mms-sms/threadID");
        public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://mms-sms/"), "conversations");
        /**
         * Group 1 is either a quoted name or text without angle brackets or quotes, and group 2 is
         * the text inside the angle brackets. Spaces around the whole form are allowed.
         */
        public static final Pattern ADDRESS_PATTERN = Pattern.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");
        public static final Uri OBSOLETE_URI = Uri.withAppendedPath(CONTENT_URI, "obsolete");

        private ThreadIds() {
        }

        /**
         * Wraps the single address in a one-element list and delegates to the list version.
         */
        public static long getOrCreateThreadId(Context context, String str) {
            ArrayList<String> recipients = new ArrayList<>(1);
            recipients.add(str);
            return getOrCreateThreadId(context, recipients);
        }

        // returns the thread id for the recipients, or 0 if the provider gives none
        public static long getOrCreateThreadId(Context context, ArrayList<String> list) {
            Uri.Builder uriBuilder = THREAD_ID_URI.buildUpon();
            for (String recipient : list) {
                uriBuilder.appendQueryParameter("recipient", recipient);
            }
            Cursor cursor = context.getContentResolver().query(uriBuilder.build(), ID_PROJECTION, null, null, null);
            if (cursor != null) {
                try {
                    // Only the first row counts, and the finally block closes the cursor on this
                    // return path as well.
                    if (cursor.moveToFirst()) {
                        return cursor.getLong(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            return 0;
        }

        // extracts the address from a "Name <address>" form, else returns the input
        public static String extractAddress(String str) {
            // matches() needs the whole string to fit. "Sales <12345>" returns "12345", while
            // "12345" alone has no brackets, fails, and comes back unchanged.
            Matcher matcher = ADDRESS_PATTERN.matcher(str);
            return matcher.matches() ? matcher.group(2) : str;
        }

        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_ALT = 1;
    }

    /**
     * A mutable holder for one SMS row. Its getters and setters map one to one onto the columns
     * above, and numeric fields that are never set stay 0.
     */
    public static class SmsMessage {
        private String address;
        private String body;
        private Date date;
        private long id;
        private long person;
        private int protocol;
        private int read;
        private int status;
        private String subject;
        private long threadId;
        private int type;

        public long getId() {
            return this.id;
        }

        public void setId(long value) {
            this.id = value;
        }

        public long getThreadId() {
            return this.threadId;
        }

        public void setThreadId(long j) {
            this.threadId = j;
        }

        public String getAddress() {
            return this.address;
        }

        public void setAddress(String value) {
            this.address = value;
        }

        public long getPerson() {
            return this.person;
        }

        public void setPerson(long value) {
            this.person = value;
        }

        public Date getDate() {
            return this.date;
        }

        /**
         * Wraps milliseconds since the epoch in a new Date.
         */
        public void setDate(long date) {
            this.date = new Date(date);
        }

        public void setDate(Date value) {
            this.date = value;
        }

        public int getProtocol() {
            return this.protocol;
        }

        public void setProtocol(int value) {
            this.protocol = value;
        }

        public int getRead() {
            return this.read;
        }

        public void setRead(int value) {
            this.read = value;
        }

        public int getStatus() {
            return this.status;
        }

        public void setStatus(int value) {
            this.status = value;
        }

        public int getType() {
            return this.type;
        }

        public void setType(int value) {
            this.type = value;
        }

        public String getSubject() {
            return this.subject;
        }

        public void setSubject(String value) {
            this.subject = value;
        }

        public String getBody() {
            return this.body;
        }

        public void setBody(String value) {
            this.body = value;
        }

        /**
         * Two messages are equal when thread id, body, date, address and type all match; id,
         * person, protocol, read, status and subject are ignored. Date and address treat two nulls
         * as equal, but the argument's body is dereferenced, so a null body there throws
         * NullPointerException.
         */
        public boolean isSameMessage(SmsMessage message) {
            return message.getThreadId() == getThreadId() && message.getBody().equals(getBody()) && (message.getDate() == null ? getDate() == null : message.getDate().equals(getDate())) && (message.getAddress() == null ? getAddress() == null : message.getAddress().equals(getAddress())) && message.getType() == getType();
        }
    }

    /**
     * Returns the same string that THREAD_ID_URI is parsed from.
     */
    public static String getThreadIdUri() {
        return "content://mms-sms/threadID";
    }

    // 0 is all messages, 1..6 are the BOX_* folders; anything else gives null
    public static Uri getBoxUri(int index) {
        Uri uri = null;
        switch (index) {
            case 0:
                uri = Uri.parse(SMS_URI_BASE);
                break;
            case 1:
                uri = Uri.parse(SMS_URI_BASE + "inbox");
                break;
            case 2:
                uri = Uri.parse(SMS_URI_BASE + "sent");
                break;
            case 3:
                uri = Uri.parse(SMS_URI_BASE + "draft");
                break;
            case 4:
                uri = Uri.parse(SMS_URI_BASE + "outbox");
                break;
            case 5:
                uri = Uri.parse(SMS_URI_BASE + "failed");
                break;
            case 6:
                uri = Uri.parse(SMS_URI_BASE + "queued");
                break;
        }
        return uri;
    }
}
