/*
 * Moves contact data between the device's contacts provider and vCard text in both directions.
 * writeVcardToCache copies a shared vCard, or a contact's generated vCard, into the cache
 * directory. importVcard parses such a file by hand, using splitBytes and decodeQuotedPrintable,
 * and opens the system contact-insert screen prefilled with what it found. For upload,
 * buildUploadList turns contact data rows into per-contact vCard maps via collectContacts, hands
 * them to VCardDb.syncVCards, and converts each returned candidate map into text with
 * buildSyncEntry. finishSyncUpload and finishSyncDownload pass results back to VCardDb, and
 * loadPhoneNumbers lists name and number pairs on its own.
 */
package com.drabenia.android.nateon.talklib.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Intents;
import android.provider.OpenableColumns;

import com.drabenia.android.nateon.lib.data.model.NameValue;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.cache.VCardDb;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Combines static helpers for import and collection with instance methods for sync; the instance
 * holds only the map key names read by buildSyncEntry.
 */
public final class ContactVcardSync {

    /**
     * Byte for '=', which starts a hex escape or a soft line break in quoted-printable text;
     * importVcard uses it to detect continued lines, and decodeQuotedPrintable uses it to find
     * escapes.
     */
    private static byte QUOTED_PRINTABLE_ESCAPE = (byte) '=';

    /**
     * Returns the cache path the vCard was copied to, or null when the cursor yields no usable
     * name. If the URI's row has a LOOKUP_KEY column, it is treated as a contact: its display name
     * is used and the data is read from Contacts.CONTENT_VCARD_URI for that key. Otherwise the
     * OpenableColumns display name is used and the URI itself is read.
     */
    public static String writeVcardToCache(
        final Context context, Uri vcardUri) {
        String destinationPath = null;
        BufferedOutputStream  destination = null;

        ContentResolver resolver = context.getContentResolver();
        // A null or empty cursor leaves name null, so the method returns null without copying
        // anything.
        Cursor cursor = resolver.query(vcardUri, null, null, null, null);

        String name = null;
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

            // Gets the lookup key.
            int lookupIndex = cursor.getColumnIndex(Contacts.LOOKUP_KEY);
            if (lookupIndex >= 0) {
                final String lookupKey = cursor.getString(lookupIndex);

                columnIndex = cursor.getColumnIndex(Contacts.DISPLAY_NAME);
                name = cursor.getString(columnIndex);

                // Swaps the source to the provider-generated vCard for this contact, so the bytes
                // copied below are vCard text rather than the contact row.
                vcardUri = Uri.withAppendedPath(Contacts.CONTENT_VCARD_URI, lookupKey);

            } else {
                // With neither a lookup key nor an openable display name there is nothing to name
                // the file with.
                if (columnIndex < 0) {
                    return null;
                }
                name = cursor.getString(columnIndex);
            }
        }
        if (name != null && name.length() > 0) {
            // Example: the name "Alice" becomes "Alice.vcf", while "card.vcf" stays as it is.
            if (!name.endsWith(".vcf")) {
                name += ".vcf" ;
            }

            // getName keeps only the last path segment, so a name like "a/b.vcf" writes to
            // cacheDir/b.vcf; an existing file with that name is overwritten.
            File dst = new File(context.getCacheDir(), new File(name).getName());

            try {
                // If the URI cannot be opened, the exception is caught below before the
                // destination file is created.
                InputStream source = resolver.openAssetFileDescriptor(vcardUri, "r").createInputStream();
                byte[] buffer = new byte[1024];

                destination = new BufferedOutputStream(new FileOutputStream(dst));
                while (true) {
                    final int readCount = source.read(buffer);
                    // read returns -1 at the end of the stream; a count of 0 is also treated as
                    // the end.
                    if (readCount <= 0) {
                        break;
                    }
                    destination.write(buffer, 0, readCount);
                } 
            } catch(FileNotFoundException e) {
                if (DebugLog.isLoggingEnabled()) DebugLog.logException(e);
            } catch(IOException e) {
                if (DebugLog.isLoggingEnabled()) DebugLog.logException(e);
            } finally {
                // The buffered stream must be closed so that its last buffered bytes are flushed
                // to the file.
                if (destination != null) {
                    try {
                        destination.close();
                    } catch(IOException e) {
                        if (DebugLog.isLoggingEnabled()) DebugLog.logException(e);
                    }
                }
            }

            // The cache path is returned even when copying failed.
            destinationPath = dst.getPath();
        }
        return destinationPath;
    }

    /**
     * Turns one candidate map from VCardDb.syncVCards into upload text, chosen by its "result"
     * value. For "insert" and "update" it appends X-UC-CUD, X-UC-LCID (the newid value) and
     * X-UC-PATH lines plus END:VCARD to the nvcard text. "delete" returns nvcard unchanged.
     * "none", any other value or a missing result gives an empty string, which buildUploadList
     * drops.
     */
    private String buildSyncEntry(HashMap candidate){

    	String ap = (String) candidate.get(resultKey);
        String newid = (String) candidate.get(newIdKey);
        String nvcard = (String) candidate.get(nvcardKey);
        
        if(ap != null) {
            // Example: with newid "7", the result is nvcard followed by
            // "X-UC-CUD:C\r\nX-UC-LCID:7\r\nX-UC-PATH:MOBILE-ANDROID\r\nEND:VCARD".
            if("insert".equals(ap)) {
                // addContact
                String add = "X-UC-CUD:C" + VCARD_LINE_BREAK;
                add += "X-UC-LCID:" + newid + VCARD_LINE_BREAK;
                add += "X-UC-PATH:MOBILE-ANDROID" +VCARD_LINE_BREAK;
                add += "END:VCARD";
                return nvcard + add;
            } else if("update".equals(ap)) {
                // 전체 데이터 갱신 처리
                String add = "X-UC-CUD:C" + VCARD_LINE_BREAK;
                add += "X-UC-LCID:" + newid + VCARD_LINE_BREAK;
                add += "X-UC-PATH:MOBILE-ANDROID" +VCARD_LINE_BREAK;
                add += "END:VCARD";
                return nvcard  +add;
            } else if ("delete".equals(ap)) {
                // 전체 데이터 삭제 처리
                return nvcard;
            } else if ("none".equals(ap)) {
                return "";
            }
        }
        return "";
    }
    
    // bytes converting codes ---------------------------------------------- 

    /**
     * Converts a byte array to an arraylist of byte arrays, 
     * as divided by dividingBytes 
     * @param source Byte array to convert
     * @param dividingBytes Dividing byte array:  multiple bytes to divide on
     * @return ArrayList of byte arrays separated on dividingByte
     */
    private static ArrayList splitBytes(byte[] source,
                                        byte[] dividingBytes) {

        // Checks every position for a full match of dividingBytes; each match closes the chunk
        // from start up to the match and moves start just past the divider. Example: "A\r\nB"
        // split on "\r\n" matches at i=1, adds "A", sets start to 3, and the tail step adds "B".
        ArrayList list = new ArrayList();

        int start = 0;
        int src_len = source.length;
        int div_len = dividingBytes.length;

        for (int i = 0; i < src_len; ++i) {

            for (int j = 0; j < div_len; ++j) {

                if (source[i+j] == dividingBytes[j]) {
                    if (j == div_len-1) {
                        // A match at position 0 or at the last byte adds no chunk, so a leading
                        // divider yields no empty first element, though start still moves past it.
                        // Two adjacent dividers, as in "A\r\n\r\nB", yield an empty chunk between
                        // them.
                        if (i != 0 && i != (src_len -1)) {
                            byte[] dst = new byte[i - start];
                            System.arraycopy(source, start, dst, 0, dst.length);
                            list.add(dst);
                        }

                        start = i+(div_len);
                    }
                } else {
                    break;
                }
            } //for j

        } //for i

        // Whatever follows the last divider becomes the final chunk, or the whole input when
        // nothing matched. A divider at the very end leaves start equal to the length and adds
        // nothing, and an empty source gives an empty list.
        if (start < source.length) {
            byte[] dst = new byte[source.length - start];
            System.arraycopy(source, start, dst, 0, dst.length);

            list.add(dst);
        } 

        return list;
    }

    // vcard parsing codes -------------------------------------------------- 

    private final static String VCARD_LINE_BREAK = "\r\n";
    private final static String VCARD_COLON = ":";
    private final static String VCARD_SEMICOLON = ";";
    private final static String VCARD_EQUALS = "=";

    /**
     * Opens the contact insert screen filled with data from a vCard file
     * @param context Context
     * @param vCardFilePath File path of vCard
     */
    public static void importVcard(Context context, String vCardFilePath) {
        // Collects the phone, name and email fields, which are passed as extras to the insert
        // intent at the end.
        Bundle b = new Bundle();

        FileInputStream fin = null;
        byte[] arrayOfByte = null;
        // The whole file is read in one call sized by available(). If that read returns fewer
        // bytes, or the file is empty, arrayOfByte stays null and nothing is imported.
        try {
            fin = new FileInputStream(vCardFilePath);
            int len = fin.available();
            if(len > 0) {
                byte[] readBytes = new byte[len];
                int r = fin.read(readBytes, 0, readBytes.length);
                if(r >= len) {
                    arrayOfByte = readBytes;
                }
            }
        } catch(Exception e) {
            if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage(e.getMessage());
        } finally {
            try {
                if(fin != null) fin.close();
            } catch(Exception e){
                DebugLog.logException(e);
                // A failure while closing the file ends the import even if the bytes were already
                // read.
                return;
            }
        }
        if (arrayOfByte == null) {
            return;
        }

        ArrayList lines = splitBytes(arrayOfByte, VCARD_LINE_BREAK.getBytes());
        // At least two lines are required; with fewer, no insert screen is opened.
        if (lines != null && lines.size() >= 2) {
            // 최대 3개의 전화번호 정보만 등록한다.
            int phoneCount = 0;
            for (Iterator it = lines.iterator(); it.hasNext(); ) {
                final byte[] line = (byte[]) it.next();
                if (DebugLog.isLoggingEnabled()) DebugLog.logTraceMessage(new String(line));
                // Splits "TEL;CELL:010-1234" into the property part "TEL;CELL" and the value
                // "010-1234"; only the text up to the next colon is taken as the value.
                ArrayList sglobs = splitBytes(line, VCARD_COLON.getBytes());
                if (sglobs != null && sglobs.size() >= 2) {
                    // Splitting on ';' makes tglobs[0] the property name and the later elements
                    // its parameters. For example, "N;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE"
                    // gives "N", "CHARSET=UTF-8" and "ENCODING=QUOTED-PRINTABLE".
                    ArrayList tglobs = splitBytes((byte[])sglobs.get(0), VCARD_SEMICOLON.getBytes());
                    if (tglobs != null && tglobs.size() > 0) {
                        String tok1 = new String( (byte[]) tglobs.get(0) );
                        // A phoneCount of 0, 1 or 2 fills the primary, secondary or tertiary phone
                        // extra; any later TEL lines are ignored.
                        if (tok1.equalsIgnoreCase("TEL") && phoneCount <= 2) {
                            String type = "";
                            int typeValue = 0;
                            // Only the first parameter is checked for a type, so "TEL;HOME;VOICE"
                            // maps to TYPE_HOME. Any other type leaves typeValue at 0, and then no
                            // type extra is set.
                            if(tglobs.size() >= 2) {
                                type = new String((byte[]) tglobs.get(1));
                                if(type.equalsIgnoreCase("CELL")) {
                                    typeValue = Phone.TYPE_MOBILE;
                                } else if(type.equalsIgnoreCase("HOME")) {
                                    typeValue = Phone.TYPE_HOME;
                                } else if(type.equalsIgnoreCase("WORK")) {
                                    typeValue = Phone.TYPE_WORK;
                                }
                            }

                            switch(phoneCount) {
                                case 0:
                                    b.putString(Intents.Insert.PHONE, new String((byte[]) sglobs.get(1)));
                                    if (typeValue > 0) b.putInt(Intents.Insert.PHONE_TYPE, typeValue);
                                    break;
                                case 1:
                                    b.putString(Intents.Insert.SECONDARY_PHONE, new String((byte[]) sglobs.get(1)));
                                    if (typeValue > 0) b.putInt(Intents.Insert.SECONDARY_PHONE_TYPE, typeValue);
                                    break;
                                case 2:
                                    b.putString(Intents.Insert.TERTIARY_PHONE, new String((byte[]) sglobs.get(1)));
                                    if (typeValue > 0) b.putInt(Intents.Insert.TERTIARY_PHONE_TYPE, typeValue);
                                    break;
                            }
                            ++phoneCount;
                        } else if (tok1.equalsIgnoreCase("FN") || tok1.equalsIgnoreCase("N")) {
                            // nameVal starts as the raw value bytes read in the platform default
                            // charset and may be replaced below after decoding.
                            String nameVal = new String((byte[]) sglobs.get(1));
                            // The encoding is looked for only in the third element, so it is
                            // recognised in "N;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE" but not
                            // when ENCODING comes first.
                            if(tglobs.size() >= 3) {
                                ArrayList zglobs = splitBytes((byte[])tglobs.get(2), VCARD_EQUALS.getBytes());
                                if (zglobs != null && zglobs.size() >= 2) {
                                    String tok2 = new String( (byte[]) zglobs.get(0) );
                                    if (tok2.equalsIgnoreCase("ENCODING")) {
                                        String tok3 = new String( (byte[]) zglobs.get(1) );
                                        if (tok3.equalsIgnoreCase("QUOTED-PRINTABLE")) {
                                            byte[] value = (byte[]) sglobs.get(1);
                                            // a soft line break "=" ends the line: the value goes on in the next line
                                            while (value.length > 0 && value[value.length - 1] == QUOTED_PRINTABLE_ESCAPE && it.hasNext()) {
                                                // Example: "=C3=" followed by the next line "A9"
                                                // joins to "=C3=\r\nA9", which decodes to bytes C3
                                                // A9. The joined lines are taken from the iterator,
                                                // so they are never parsed as properties of their
                                                // own.
                                                value = (new String(value) + VCARD_LINE_BREAK + new String((byte[]) it.next())).getBytes();
                                            }
                                            // The decoded bytes replace the value so that the
                                            // charset step below converts them; decoding has to
                                            // come first because the escapes stay plain ASCII
                                            // until they are decoded.
                                            sglobs.set(1, decodeQuotedPrintable(value));
                                        }
                                    }
                                }
                            }
                            
                            // The charset is looked for only in the second element, and its value,
                            // such as "UTF-8" from "CHARSET=UTF-8", names the Java charset used to
                            // build nameVal. An unsupported name keeps the default-charset string.
                            if(tglobs.size() >= 2) {
                                // Charset 변환 처리
                                ArrayList zglobs = splitBytes((byte[])tglobs.get(1), VCARD_EQUALS.getBytes());
                                if (zglobs != null && zglobs.size() >= 2) {
                                    String tok2 = new String( (byte[]) zglobs.get(0) );
                                    if (tok2.equalsIgnoreCase("CHARSET")) {
                                        try {
                                            nameVal = new String((byte[]) sglobs.get(1), new String((byte[]) zglobs.get(1)));
                                        } catch(UnsupportedEncodingException e) {
                                            if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage(e.getMessage());
                                        }
                                    }
                                }
                            }

                            // FN always sets the name and overwrites any name built from N, while
                            // N is used only when no name is set yet. FN therefore wins regardless
                            // of which line comes first.
                            if (tok1.equalsIgnoreCase("FN")) {
                                b.putString(Intents.Insert.NAME, nameVal);
                            } else if (!b.containsKey(Intents.Insert.NAME)) {
                                // name 정보를 가공 처리한다.
                                // Family;Given;Middle;Prefixes;Suffixes
                                String[] arrays = (nameVal).split(";");
                                // Example: "Doe;John;Q;Dr.;Jr." becomes "Dr. John Q Doe Jr." and
                                // "Doe;John" becomes "John Doe". split drops trailing empty
                                // fields, and an empty inner field can leave a double space.
                                StringBuilder nsb = new StringBuilder();
                                // Prefixes
                                if (arrays.length > 3) nsb.append(" " + arrays[3]);
                                // Given
                                if (arrays.length > 1) nsb.append(" " + arrays[1]);
                                // Middle
                                if (arrays.length > 2) nsb.append(" " + arrays[2]);
                                // Family
                                if (arrays.length > 0) nsb.append(" " + arrays[0]);
                                // Suffixes
                                if (arrays.length > 4) nsb.append(" " + arrays[4]);
                                if (nsb.length() > 0) nameVal = nsb.toString().trim();

                                b.putString(Intents.Insert.NAME, nameVal);
                            }
                        } else if (tok1.equalsIgnoreCase("EMAIL")) {
                            // Each EMAIL line overwrites the single email extra, so the last one
                            // wins, and it is always typed as other.
                            b.putString(Intents.Insert.EMAIL, new String((byte[]) sglobs.get(1)));
                            b.putInt(Intents.Insert.EMAIL_TYPE, Email.TYPE_OTHER);
                        }
                    }
                }

            } // for

            // Reached whenever there are two or more lines, even if no field was recognised; the
            // insert screen then opens with whatever extras were collected.
            final Intent intent = new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI);
            intent.putExtras(b);
            context.startActivity(intent);
        }
    }

    /**
     * Performs quoted-printable decoding on a byte array and returns the result
     * @param bytes Encoded bytes
     * @return Decoded bytes, or null if the input is malformed
     */
    private static final byte[] decodeQuotedPrintable(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i];
            try {
                if (b == QUOTED_PRINTABLE_ESCAPE) {
                    // After '=', a CR LF pair is a soft line break and is dropped; otherwise the
                    // next two bytes must be hex digits. Example: "=3D" gives u=3 and l=13, which
                    // writes 0x3D.
                    if ('\r' == (char)bytes[i+1] && '\n' == (char)bytes[i+2]) {
                        i += 2;
                    } else {
                        int u = Character.digit((char) bytes[++i], 16);
                        int l = Character.digit((char) bytes[++i], 16);
                        if ((u == -1) || (l == -1)) {
                            return null;
                        }
                        buffer.write((char) ((u << 4) + l));
                    }
                } else {
                    buffer.write(b);
                }
            } catch(ArrayIndexOutOfBoundsException e) {
                return null;
            }
        }
        return buffer.toByteArray();
    }

    /**
     * Gets all phone numbers on the contact name
     * @param context Context
     * @return Arraylist of NameValue data objects containing all phone numbers
     */
    public static ArrayList loadPhoneNumbers(Context context) {
        // Holds one NameValue per phone data row, so a contact with several numbers appears
        // several times. Rows with an empty name or number are skipped, and the order is the
        // provider's default because no sort order is given.
        final ArrayList phoneNumbers = new ArrayList();

        final Cursor phonesCursor =
            context.getContentResolver().query(
                    Phone.CONTENT_URI,
                    new String[] {
                        Phone.DISPLAY_NAME,
                        Phone.NUMBER
                    },
                    null,null,null
            );

        if (phonesCursor != null && phonesCursor.moveToFirst()) {
            final int nameIdx = phonesCursor.getColumnIndex(Phone.DISPLAY_NAME);
            final int numberIdx = phonesCursor.getColumnIndex(Phone.NUMBER);
            do {
                try {
                    final String contact = phonesCursor.getString(nameIdx);
                    final String phoneNumber = phonesCursor.getString(numberIdx);
                    if (contact != null && contact.length() > 0 && phoneNumber != null && phoneNumber.length() > 0) {
                        final NameValue nv = new NameValue(contact, phoneNumber);
                        phoneNumbers.add(nv);
                    }
                } catch (Exception e) {
                    // A failing row is logged and skipped, and the loop goes on with the next row.
                    if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage(e.getMessage());
                }
            } while (phonesCursor.moveToNext());
        }

        return phoneNumbers;
    }

    // Member variables --------------------------------------------------------

    public ContactVcardSync() {
    }

    // DB 결과 값을 담기 위한 변수 및 상수 정의
    String resultKey = "result";    // 업데이트 여부 : insert, update, delete
    String newIdKey = "newid";      // 서버 sync를 위한 new id 값 (lcid)
    String gcidKey = "gcid";        // 서버 sync를 위한 gcid 값
    String nvcardKey = "nvcard";    // 서버와 sync 처리를 위한 정보 값
    /**
     * Keys of each contact map built by collectContacts: the data row id, the lookup key, the
     * status timestamp and the generated vCard text.
     */
    public static final String ID_KEY = "ID";
    public static final String KEY_KEY = "KEY";
    public static final String TIME_KEY = "TIME";
    public static final String VCARD_KEY = "VCARD";

    /**
     * Passes downloaded candidates to VCardDb.handleDownloadResult, and a null list does nothing.
     * Being synchronized on this instance, it never runs at the same time as buildUploadList or
     * finishSyncUpload on the same object.
     */
    private synchronized void finishSyncDownload(Context context, ArrayList candidate) {
    	if (DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugInfo("finishSyncDownload ===========================");
        }
    	if(candidate != null) {
	    	// VCardDb connect
	        VCardDb.getInstance();
	        VCardDb.handleDownloadResult(context, candidate);
    	}
    }
    
    /**
     * 로컬 주소록 정보를 수집하여 처리한다.
     * 연락처별로 전화번호, 이메일, 생일 정보를 V-Card 문자열로 만든다.
     * 
     * */
    private static ArrayList collectContacts(Context context) {
    	// Each returned map holds ID_KEY, KEY_KEY, TIME_KEY and VCARD_KEY for one contact;
    	// contacts without any phone number are left out.
    	ArrayList list = new ArrayList();
        final String[] valueType = new String[] {
                Phone.CONTENT_ITEM_TYPE,
                Email.CONTENT_ITEM_TYPE,
                Event.CONTENT_ITEM_TYPE
        };

        if (DebugLog.isLoggingEnabled()) DebugLog.logDebugInfo("getContact..");

        // Rows are sorted by LOOKUP_KEY so that all phone, email and event rows of one contact
        // arrive together, and the grouping below depends on this order.
        final Cursor cursor = context.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                new String[] { // result index
                        ContactsContract.Data._ID,      // 0
                        ContactsContract.Data.DISPLAY_NAME, // 1
                        ContactsContract.Data.LOOKUP_KEY,   // 2
                        ContactsContract.Data.CONTACT_STATUS_TIMESTAMP, // 3
                        ContactsContract.Data.MIMETYPE, // 4
                        ContactsContract.Data.DATA1,    // 5
                        ContactsContract.Data.DATA2     // 6
                },
                ContactsContract.Data.MIMETYPE + " = ? OR " +
                ContactsContract.Data.MIMETYPE + " = ? OR " +
                ContactsContract.Data.MIMETYPE + " = ?",
                valueType,
                ContactsContract.Data.LOOKUP_KEY
        );

        // values already written for the current contact
        HashMap addedValues = null;
        String lookupKey = null;
        String key = null;
        HashMap contact = null;
        StringBuilder sb = null;
        String name = null;
        // Counts the phone rows written to the current card; a card is kept only if this count is
        // non-zero.
        int phoneCount = 0;
        
        if (cursor != null && cursor.moveToFirst()) {
            final int _idIndex = cursor.getColumnIndex(ContactsContract.Data._ID);
            final int lookupIndex = cursor.getColumnIndex(ContactsContract.Data.LOOKUP_KEY);
            final int nameIndex = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
            final int timestampIndex = cursor.getColumnIndex(ContactsContract.Data.CONTACT_STATUS_TIMESTAMP);
            final int mimetypeIndex = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);
            final int type2Index = cursor.getColumnIndex(ContactsContract.Data.DATA2);
            final int phoneValueIndex = cursor.getColumnIndex(ContactsContract.Data.DATA1);
            final int emailValueIndex = cursor.getColumnIndex(ContactsContract.Data.DATA1);
            final int eventValueIndex = cursor.getColumnIndex(ContactsContract.Data.DATA1);

            do {
                try {
                    final String _id = cursor.getString(_idIndex);
                    lookupKey = cursor.getString(lookupIndex);
                    name = cursor.getString(nameIndex);
                    final String timestamp = cursor.getString(timestampIndex);
                    final String mime = cursor.getString(mimetypeIndex);
                    
                    // A new lookup key closes the previous contact: its card is stored only if it
                    // got at least one phone, otherwise it is dropped. No END:VCARD line is
                    // written here, so the stored card ends after its last property line.
                    if (contact != null && !lookupKey.equals(key)) { 
                    	if (phoneCount != 0) {
                    		// [1] 로컬 주소 정보 추출
                        	contact.put(VCARD_KEY, sb.toString());
                        	
                        	list.add(contact);
                        	phoneCount = 0;
                    	}
                    	contact = null;
                    	addedValues = null;
                    }
                    
                    String value = null;
                    int type2 = 0;
                    int vType;

                    // vType records which kind of row this is (1 phone, 2 email, 3 event); phone
                    // and event rows also read DATA2 as their type.
                    if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
                        type2 = cursor.getInt(type2Index);
                        value = cursor.getString(phoneValueIndex);
                        vType = 1;
                    } else if (Email.CONTENT_ITEM_TYPE.equals(mime)) {
                        value = cursor.getString(emailValueIndex);
                        vType = 2;

                    } else if (Event.CONTENT_ITEM_TYPE.equals(mime)) {
                        type2 = cursor.getInt(type2Index);
                        value = cursor.getString(eventValueIndex);
                        vType = 3;

                    } else {
                        // In a do-while loop, continue jumps to moveToNext, so the rest of the
                        // body is skipped for this row, including the key update.
                        continue;
                    }

                    // Rows with an empty name, a name starting with '#', or an empty value add
                    // nothing. A value already written for this contact is skipped, for example
                    // the same number stored twice.
                    if (name != null && name.length() > 0 &&
                            !name.startsWith("#") &&
                            value != null && value.length() > 0) {
                        if (addedValues != null && addedValues.containsKey(value)) continue;

                        // The first accepted row of a contact starts its map and card, and ID_KEY
                        // and TIME_KEY come from that row. Example: the name "Alice" starts the
                        // card with "BEGIN:VCARD\r\nFN:Alice\r\n".
                        if (contact == null) {
                            phoneCount = 0;
                            contact = new HashMap();
                            contact.put(ID_KEY, _id);
                            contact.put(KEY_KEY, lookupKey);
                            contact.put(TIME_KEY, timestamp);
                            addedValues = new HashMap();

                            sb = new StringBuilder();
                            sb.append("BEGIN:VCARD\r\n");
                            sb.append(String.format("FN:%s\r\n", name));
                        }

                        switch(vType) {

                            case 1: {
                                // Provider phone types map to vCard parameters, for example
                                // TYPE_MOBILE gives "TEL;CELL:value"; any type not listed writes a
                                // plain "TEL:value".
                                switch(type2) {

                                    case Phone.TYPE_HOME:
                                        sb.append(String.format("TEL;HOME;VOICE:%s\r\n", value));
                                        break;

                                    case Phone.TYPE_MOBILE:
                                        sb.append(String.format("TEL;CELL:%s\r\n", value));
                                        break;

                                    case Phone.TYPE_WORK:
                                        sb.append(String.format("TEL;WORK;VOICE:%s\r\n", value));
                                        break;

                                    case Phone.TYPE_FAX_HOME:
                                        sb.append(String.format("TEL;HOME;FAX:%s\r\n", value));
                                        break;

                                    case Phone.TYPE_FAX_WORK:
                                        sb.append(String.format("TEL;WORK;FAX:%s\r\n", value));
                                        break;

                                    default: {
                                        sb.append(String.format("TEL:%s\r\n", value));
                                        break;
                                    }
                                }
                                // Fax and untyped numbers count too, so any phone row makes the
                                // contact eligible for the list.
                                phoneCount++;
                                break;
                            }

                            case 2:
                                sb.append(String.format("EMAIL;INTERNET:%s\r\n", value));
                                break;

                            case 3:
                                // Only birthdays are written, as "BDAY:value" with the provider's
                                // date text unchanged; other events go to the next row without
                                // being recorded in addedValues.
                                if (type2 == Event.TYPE_BIRTHDAY) {
                                    sb.append(String.format("BDAY:%s\r\n", value));
                                    break;
                                }
                                continue;
                            default:
                                continue;
                        } //switch

                        // Records the value so that a repeat of it under any type is skipped for
                        // this contact.
                        addedValues.put(value, false);
                    }

                    key = lookupKey;
                } catch (Exception e) {
                    contact = null;
                    addedValues = null;
                    if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage(e.getMessage());
                }
            } while (cursor.moveToNext());
        }

        // 마지막 정보등록
    	if (contact != null && phoneCount != 0) {
    		// [1] 로컬 주소 정보 추출
    		contact.put(VCARD_KEY, sb.toString());
        	
        	// The loop closes a contact only when the key changes, so the last contact is stored
        	// here under the same phone rule.
        	list.add(contact);
    	}
    	return list;
    }

    /**
     * Runs the same Data query and sort as collectContacts and returns the cursor without closing
     * it; the result may be null.
     */
    private static Cursor queryContactData(Context context) {
        final String[] valueType = new String[] {
                Phone.CONTENT_ITEM_TYPE,
                Email.CONTENT_ITEM_TYPE,
                Event.CONTENT_ITEM_TYPE
        };

        if (DebugLog.isLoggingEnabled()) DebugLog.logDebugInfo("getContact..");

        final Cursor cursor = context.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                new String[] { // result index
                        ContactsContract.Data._ID,      // 0
                        ContactsContract.Data.DISPLAY_NAME, // 1
                        ContactsContract.Data.LOOKUP_KEY,   // 2
                        ContactsContract.Data.CONTACT_STATUS_TIMESTAMP, // 3
                        ContactsContract.Data.MIMETYPE, // 4
                        ContactsContract.Data.DATA1,    // 5
                        ContactsContract.Data.DATA2     // 6
                },
                ContactsContract.Data.MIMETYPE + " = ? OR " +
                ContactsContract.Data.MIMETYPE + " = ? OR " +
                ContactsContract.Data.MIMETYPE + " = ?",
                valueType,
                ContactsContract.Data.LOOKUP_KEY
        );
        
        return cursor;
    }

    /**
     * Runs the upload steps in order: collect contact cards, let VCardDb.syncVCards choose
     * candidates, then turn each candidate into text with buildSyncEntry. Returns null when
     * syncVCards returns null, otherwise a list that may be empty, since empty entries such as
     * "none" results are dropped.
     */
    public synchronized final ArrayList buildUploadList(Context context){
    	// [1] 로컬 주소 정보 추출
    	final ArrayList colleted = collectContacts(context);
    	
    	// [2] 주소록 변경 사항 확인 및 V-Card 정보를 생성한다.
        // VCardDb connect
    	VCardDb.getInstance();
    	final ArrayList candidate = VCardDb.syncVCards(context, colleted);
    	
    	ArrayList convertList = null;
    	
    	if(candidate != null) {
    		convertList = new ArrayList();
    		final int candiCount = candidate.size();
	    	HashMap candiMap = null;
	    	String entry = null;
	    	for(int i = 0; i < candiCount; ++i) {
	    		candiMap = (HashMap)candidate.get(i);
	    		entry = buildSyncEntry(candiMap);
	    		if(entry != null && !"".equals(entry)) {
	    			convertList.add(entry);
	    		}
    		}
    	}
    	
    	// Used for tracing only: when logging is enabled, each entry is logged in full.
    	if (DebugLog.isLoggingEnabled()) {
    		if(convertList != null) {
    			final int countX = convertList.size();
    			for(int i = 0; i < countX; ++i) {
    				DebugLog.logTraceMessage("======================= 업로드 대상 " + i);
    				DebugLog.logTraceMessage(convertList.get(i).toString());
    			}
    		}
    		DebugLog.logTraceMessage("======================= 업로드 대상 추출 완료 ");
    	}
    	return convertList;
    }
    
    /**
     * Hands the upload results to VCardDb.applyVCardResults, and a null list does nothing; it is
     * synchronized on the same instance as buildUploadList.
     */
    public synchronized final void finishSyncUpload(Context context, ArrayList list){
    	if (DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugInfo("finishSyncUpload ===========================");
        }
    	if(list != null) {
	    	// VCardDb connect
	        VCardDb.getInstance();
	        VCardDb.applyVCardResults(context, list);
    	}
    }
}
