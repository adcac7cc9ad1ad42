/*
 * Keeps a table of high scores as one record of big-endian ints in a MIDP record store. The
 * constructor ensures the store and its record exist, filling them with zeros on first run.
 * loadScores reads the ints back, and saveScores sorts a new last entry into place and overwrites
 * that record.
 */
package app.store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class ScoreStore {
    /**
     * Number of ints written when the store is created and read back by loadScores.
     */
    private final int scoreCount;
    private String storeName;


    public ScoreStore() {
        this.scoreCount = 5;
        this.storeName = "MagicFootball";
        this.initStore();
    }


    public final void saveScores(int[] scores) {
        int i;
        int sx;
        // Single pass that moves the last entry up into its sorted (descending) place
        for (i = scores.length - 2; i >= 0; --i) {
            // Example: {90,70,50,30,10,60} ends as {90,70,60,50,30,10}, with 60 swapped upward
            // three times and stopping below 70. The entries above the last must already be
            // descending for the result to be sorted, and the caller's array is reordered in
            // place.
            if (scores[i + 1] > scores[i]) {
                sx = scores[i + 1];
                scores[i + 1] = scores[i];
                scores[i] = sx;
            }
        }

        try {
            RecordStore store = RecordStore.openRecordStore(this.storeName, false);
            ByteArrayOutputStream writeStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(writeStream);

            // All scores.length ints are written, so a caller passing six values stores six, while
            // loadScores reads back only the first scoreCount.
            for (i = 0; i < scores.length; ++i) {
                dataStream.writeInt(scores[i]);
            }

            byte[] arrayBuffer = writeStream.toByteArray();
            if (arrayBuffer != null) {
                // Record ID 1 is the record initStore added, since the first record in a new
                // record store gets ID 1.
                store.setRecord(1, arrayBuffer, 0, arrayBuffer.length);
            }

            if (store != null) {
                store.closeRecordStore();
            }

            dataStream.close();
            writeStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private final void initStore() {

        try {
            // Opening with create set to false throws if the store is missing; that exception is
            // swallowed so control falls through to the creation step below.
            RecordStore store = RecordStore.openRecordStore(this.storeName, false);
            if (store != null) {
                store.closeRecordStore();
                return;
            }
        } catch (Exception e) {
        }

        // Store does not exist yet: create it with zeroed scores
        try {
            RecordStore store = RecordStore.openRecordStore(this.storeName, true);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);

            for (int i = 0; i < this.scoreCount; ++i) {
                dataStream.writeInt(0);
            }

            byte[] data = byteStream.toByteArray();
            // This creates the single record that saveScores and loadScores address as ID 1.
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
            dataStream.close();
            byteStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public final int[] loadScores() {
        // The array starts all zero, so if opening or reading fails the caller still gets a
        // scoreCount-length array, holding zeros past whatever was read.
        int[] scores = new int[this.scoreCount];

        try {
            RecordStore store = RecordStore.openRecordStore(this.storeName, false);
            byte[] record = store.getRecord(1);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
            DataInputStream dataStream = new DataInputStream(byteStream);

            for (int i = 0; i < this.scoreCount; ++i) {
                scores[i] = dataStream.readInt();
            }

            if (store != null) {
                store.closeRecordStore();
            }

            dataStream.close();
            byteStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return scores;
    }
}
